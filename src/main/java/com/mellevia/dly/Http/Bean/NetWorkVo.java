/*
 * Pairs a NetWork with four counts, split into DC and AC totals and their can-use figures; the
 * class only stores them and derives nothing.
 */
package com.mellevia.dly.Http.Bean;

import java.io.Serializable;

public class NetWorkVo implements Serializable {
    /**
     * Java serialization of an instance with a non-null network needs NetWork itself to be
     * Serializable; otherwise writeObject throws NotSerializableException.
     */
    private NetWork network;
    /**
     * The counts are boxed Long and may be null; unboxing one in arithmetic throws
     * NullPointerException.
     */
    private Long dcCount;
    private Long acCount;
    private Long dcCanUseCount;
    private Long acCanUseCount;

    public NetWork getNetwork() {
        return network;
    }

    public void setNetwork(NetWork network) {
        this.network = network;
    }

    public Long getDcCount() {
        return dcCount;
    }

    public void setDcCount(Long dcCount) {
        this.dcCount = dcCount;
    }

    public Long getAcCount() {
        return acCount;
    }

    public void setAcCount(Long acCount) {
        this.acCount = acCount;
    }

    public Long getDcCanUseCount() {
        return dcCanUseCount;
    }

    public void setDcCanUseCount(Long dcCanUseCount) {
        this.dcCanUseCount = dcCanUseCount;
    }

    public Long getAcCanUseCount() {
        return acCanUseCount;
    }

    public void setAcCanUseCount(Long acCanUseCount) {
        this.acCanUseCount = acCanUseCount;
    }
}
