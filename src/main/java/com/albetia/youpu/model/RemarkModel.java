/*
 * Read-only record of one review: content, publish time, star grade and nickname, all kept as
 * strings exactly as the constructor received them; the grade is not parsed here.
 */
package com.albetia.youpu.model;

/**
 * @功能：评论列表
 * 
 */
public class RemarkModel {
	private String Content = "";// 评论内容
	private String PubTime = "";// 发布时间
	private String StarGrade = "";// 星级
	private String NickName = "";// 昵称

	public RemarkModel(String commentID, String content, String pubTime, String starGrade, String userID, String nickName) {
		super();
		Content = content;
		PubTime = pubTime;
		StarGrade = starGrade;
		NickName = nickName;
	}

	public String getContent() {
		return Content;
	}

	public String getPubTime() {
		return PubTime;
	}

	public String getStarGrade() {
		return StarGrade;
	}

	public String getNickName() {
		return NickName;
	}

}
