package com.meltavio.jingxi.android.activity.friendactivity;

// 自定义通讯录的Javabean

public class PhoneName {

	// 昵称

	public String disPlayName;

	// 电话

	private String phoneNumber;

	public PhoneName(String disPlayName) {

		this.disPlayName = disPlayName;

	}

	public void setPhone(String phone) {

		this.phoneNumber = phone;

	}

	public String getPhone() {

		return phoneNumber;

	}

}
