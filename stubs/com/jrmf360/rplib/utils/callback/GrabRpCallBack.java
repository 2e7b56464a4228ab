// Stand-in for jrmf360's GrabRpCallBack (not served here): told the result of opening a red packet.
package com.jrmf360.rplib.utils.callback;

public interface GrabRpCallBack {
    void grabRpResult(int result);
}
