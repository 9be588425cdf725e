/* Stand-in for com.mylhyl.acp (Acp runtime-permission helper), which is not served: the members the app calls. */
package com.mylhyl.acp;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
