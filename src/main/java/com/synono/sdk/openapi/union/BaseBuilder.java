package com.synono.sdk.openapi.union;

/**
 * <p> 本地数据库行的基类 </p>
 * SdkInitializer stores a subclass's public instance fields as columns of a table named after the
 * class; a public long field "id" is the row id.
 */
public abstract class BaseBuilder {
}
