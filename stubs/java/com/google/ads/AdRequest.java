/*
 * Stand-in for the ads SDK's ad request, AdRequest, which no registry serves.
 */
package com.google.ads;

/**
 * Empty, unlike the SDK's AdRequest, which carries targeting and test-device settings.
 */
public class AdRequest {
}
