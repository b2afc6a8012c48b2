// Stand-in for TopOn's (AnyThink) ad SDK, which no registry here serves: the info of a shown ad
// handed to the listeners; the code reads none of it.
package com.anythink.core.api;

/**
 * Has no fields or getters, unlike the SDK's ad info.
 */
public class ATAdInfo {
}
