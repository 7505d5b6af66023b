/*
 * Mutable holder for a category's id, code, item name and tab id. Each field is read and written
 * through its getter and setter with no checks, so any of them may be null.
 */
package com.quamerio.base.vo;

/**
 * A product category of the category replies.
 */
public class ProductCategoryBean {
	private String id;
	private String code;
	private String itemName;
	private String customizeTabId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getCustomizeTabId() {
		return customizeTabId;
	}

	public void setCustomizeTabId(String customizeTabId) {
		this.customizeTabId = customizeTabId;
	}
}
