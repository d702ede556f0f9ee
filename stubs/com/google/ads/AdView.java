/*
 * Stand-in (stubs/) for the ad SDK's banner view: only the type of FlashlightAdvance's banner
 * field. No layout shows it and it shows no ads.
 */
package com.google.ads;

public class AdView {
}
