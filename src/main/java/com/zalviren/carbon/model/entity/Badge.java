/*
 * Filter popup entry with no fields of its own; its equality comes from FilterPopupItem.
 */
package com.zalviren.carbon.model.entity;

public class Badge extends FilterPopupItem {
}
