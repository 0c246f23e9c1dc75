package com.velvafen.liblog.config

import com.velvafen.liblog.jd.JDLogAssembleInterface
import com.velvafen.liblog.jd.PVCollectInterface
import com.weltetia.jdma.JDMAConfig

/**
 * All three members are optional and stay null unless set.
 */
class JDLogConfig {
    var jdmaConfig: JDMAConfig? = null
    var jdLogAssembleInterface: JDLogAssembleInterface? = null
    var pvCollectInterface: PVCollectInterface? = null
}
