// Stand-in for NetEase's network diagnosis SDK (LDNetDiagnoService, obfuscated, served by no registry): its listener.
package com.netease.LDNetDiagnoService;

public interface e_2 {
    void OnNetDiagnoUpdated(f netDiagnoLog, String logInfo);

    void OnNetDiagnoFinished(f netDiagnoLog, String logInfo);
}
