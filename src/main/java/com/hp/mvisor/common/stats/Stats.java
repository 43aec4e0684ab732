package com.hp.mvisor.common.stats;

import com.hp.mvisor.misc.config.SessionId;

/**
 * Traffic counted for one capture session. The setters return the stats, so calls can be chained.
 */
public interface Stats {

    SessionId sessionId();

    long packetCount();

    long byteCount();

    long timeDuration();

    Stats packetCount(long packetCount);

    Stats byteCount(long byteCount);

    Stats timeDuration(long timeDuration);
}
