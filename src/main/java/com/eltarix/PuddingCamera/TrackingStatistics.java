/*
 * Keeps a running count, sum and sum of squares of long samples, giving the mean and population
 * variance under synchronization.
 */
package com.eltarix.PuddingCamera;

public final class TrackingStatistics {

    private int count;

    private long sum;

    private long sumOfSquares;

    TrackingStatistics()
    {
        count = 0;
        sum = 0L;
        sumOfSquares = 0L;
    }

    public final synchronized int getCount()
    {
        return count;
    }

    public final synchronized double getMean()
    {
       double mean;
       if(count == 0)
       {
           mean = 0.0D;
       } else
       {
           mean = (double)sum / (double)count;
       }
       return mean;
    }

    public final synchronized double getVariance()
    {
        double Mean;
        if(count == 0)
        {
            Mean = 0.0D;
        } else
        {
            Mean = (double)sum / (double)count;
            // The variance is computed as E[x²] − mean². For example, samples 2 and 4 give 20/2 −
            // 3² = 1.
            Mean = (double)sumOfSquares / (double)count - Mean * Mean;
        }
        return Mean;
    }

    final synchronized void add(long l)
    {
        count = count + 1;
        sum = sum + l;
        sumOfSquares = sumOfSquares + l * l;
    }
}
