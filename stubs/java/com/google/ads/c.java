/*
 * Stand-in for the ads SDK's ad request (obfuscated name "c"), which no registry serves.
 */
package com.google.ads;

public class c {
}
