package com.eltarix.PuddingCamera;

/**
 * Single-method source of an int value, read each time getValue is called.
 */
public interface ValueProvider {
    int getValue();
}
