/*
 * Banner material type; it adds no members to the base material contract.
 */
package com.eldedor.android.mediation.api;

public interface IStripMaterial extends IMaterial {
}
