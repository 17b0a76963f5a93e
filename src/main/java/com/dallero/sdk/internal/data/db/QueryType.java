/*
 * Kind of queued call; release looks only for SELECT entries.
 */
package com.dallero.sdk.internal.data.db;

public enum QueryType {
    SELECT, INSERT, UPDATE, DELETE
}
