/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.taldarel.monitor.network.entity;

public class Tags {

}
