/*
 * Pairs a network class with the parameter handed to it, fixed at construction. equals and
 * hashCode both apply Objects to the same two fields, so either may be null and equal pairs count
 * once in hash collections.
 */
package com.mirerel.ads;

import java.util.Objects;

/**
 * One queued banner network: the class AdsUtility builds by reflection, and the id it hands on.
 * Two beans with the same class and id are the same queue entry.
 */
public class BannerBean {

    private Class<?> mNetworkClass;
    private String mServerParameter;

    public BannerBean(Class<?> networkClass, String serverParameter) {
        mNetworkClass = networkClass;
        mServerParameter = serverParameter;
    }

    public Class<?> getNetworkClass() {
        return mNetworkClass;
    }

    public String getServerParameter() {
        return mServerParameter;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false with no separate check.
        if (!(o instanceof BannerBean)) {
            return false;
        }
        BannerBean bean = (BannerBean) o;
        return Objects.equals(mNetworkClass, bean.mNetworkClass) && Objects.equals(mServerParameter, bean.mServerParameter);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mNetworkClass, mServerParameter);
    }
}
