package com.albetia.youpu.model;

/**
 * @功能：评论列表
 * 
 */
public class RemarkModel {
	private String CommentID = "";
	private String Content = "";// 评论内容
	private String PubTime = "";// 发布时间
	private String StarGrade = "";// 星级
	private String UserID = "";
	private String NickName = "";// 昵称

	public RemarkModel(String commentID, String content, String pubTime, String starGrade, String userID, String nickName) {
		super();
		CommentID = commentID;
		Content = content;
		PubTime = pubTime;
		StarGrade = starGrade;
		UserID = userID;
		NickName = nickName;
	}

	public String getCommentID() {
		return CommentID;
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

	public String getUserID() {
		return UserID;
	}

	public String getNickName() {
		return NickName;
	}

}
