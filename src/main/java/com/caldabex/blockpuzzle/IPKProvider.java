/*
 * Platform services the game calls for sharing, rating, ads, asset streams and getSHAEncode.
 */
package com.caldabex.blockpuzzle;

import java.io.InputStream;

public interface IPKProvider {


    void share();
    void rate();
    void setAdVisible(boolean visible, boolean interstitialAd);
    InputStream getInputStreamAsset(String assetName);
    String getSHAEncode();

}
