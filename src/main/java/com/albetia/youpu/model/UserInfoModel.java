/*
 * Read-only record of a user account: id, login name (the phone number), password, nickname, sex,
 * real name and image. Each field is set once by the constructor and afterwards only read through
 * getters.
 */
package com.albetia.youpu.model;

/**
 * @功能：用户信息
 * 
 */
public class UserInfoModel {
	private String id = "";
	private String LoginName = "";// 登录名（手机号）
	private String LoginPwd = "";// 密码
	private String NickName = "";// 昵称
	private String Sex = "";// 性别
	private String TrueName = "";// 真实姓名
	private String UserImage = "";// 头像

	public UserInfoModel(String id, String loginName, String loginPwd, String nickName, String sex, String trueName, String userImage) {
		super();
		this.id = id;
		LoginName = loginName;
		LoginPwd = loginPwd;
		NickName = nickName;
		Sex = sex;
		TrueName = trueName;
		UserImage = userImage;
	}

	public String getId() {
		return id;
	}

	public String getLoginName() {
		return LoginName;
	}

	public String getLoginPwd() {
		return LoginPwd;
	}

	public String getNickName() {
		return NickName;
	}

	public String getSex() {
		return Sex;
	}

	public String getTrueName() {
		return TrueName;
	}

	public String getUserImage() {
		return UserImage;
	}

}
