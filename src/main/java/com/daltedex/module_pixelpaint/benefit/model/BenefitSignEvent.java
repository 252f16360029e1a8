package com.daltedex.module_pixelpaint.benefit.model;

/**
 * Description：签到了
 */
public class BenefitSignEvent {
}
