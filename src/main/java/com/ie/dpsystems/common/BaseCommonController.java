/*
 * Common base for controllers; it adds nothing to DisposableObject's dispose contract.
 */
package com.ie.dpsystems.common;

public abstract class BaseCommonController extends DisposableObject {

}
