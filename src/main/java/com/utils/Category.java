package com.utils;

/**
 * One entry of the category list: the paste id of its items and its name.
 */
public class Category {
	String id;
	String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
