package com.mirerel.ads;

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
        if (!(o instanceof BannerBean)) {
            return false;
        }
        BannerBean bean = (BannerBean) o;
        return equal(mNetworkClass, bean.mNetworkClass) && equal(mServerParameter, bean.mServerParameter);
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        return 31 * (mNetworkClass == null ? 0 : mNetworkClass.hashCode()) + (mServerParameter == null ? 0 : mServerParameter.hashCode());
    }
}
