package jp.co.pelralor.pncnpostoffice;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
