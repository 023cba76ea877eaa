/*
 * PageJsonParse turns JSON text from the server into model objects for the app's pages. Each list
 * method parses a JSON array, reads a fixed set of keys from each element as strings, URL-decodes
 * names, descriptions and image fields, and adds one model per element. The detail methods and
 * regist parse a single object into one model. On a JSONException, list methods return whatever
 * was added before the failure, and single-object methods return null. The class has no fields, so
 * calls share no state and can be made in any order.
 */
package com.albetia.youpu.data;

import android.util.Log;

import com.albetia.youpu.model.BanquetModel;
import com.albetia.youpu.model.HotelDetailModel;
import com.albetia.youpu.model.MainAdListModel;
import com.albetia.youpu.model.MarryListModel;
import com.albetia.youpu.model.MenuListModel;
import com.albetia.youpu.model.MyCollectListModel;
import com.albetia.youpu.model.PhonoListModel;
import com.albetia.youpu.model.PhotoStyleModel;
import com.albetia.youpu.model.RemarkModel;
import com.albetia.youpu.model.ScreenListModel;
import com.albetia.youpu.model.ShopClassModel;
import com.albetia.youpu.model.UserInfoModel;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**所有页面json解析*/
public class PageJsonParse {
	/** 获取筛选界面的数据*/
	public ArrayList<ScreenListModel> getScreen(String data) {
		// The list is created before the try so the caller always gets a non-null list. If element
		// 2 of a 3-element array lacks "name", elements 0 and 1 are already added and a list of
		// size 2 is returned.
		ArrayList<ScreenListModel> list = new ArrayList<ScreenListModel>();
		try {
			// If the text is a JSON object rather than an array, this throws JSONException and the
			// empty list is returned.
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// getString throws JSONException when the key is absent, and on Android it returns
				// a number as its text, so 12 becomes "12".
				String id = jsonObject.getString("id");
				String InitialLetter = jsonObject.getString("initialLetter");
				// The one-argument URLDecoder.decode turns "+" into a space and %XX escapes into
				// characters, so "a+b%20c" becomes "a b c". A malformed escape throws
				// IllegalArgumentException, which this catch does not handle, so it reaches the
				// caller.
				String name = URLDecoder.decode(jsonObject.getString("name"));
				// The constructor takes name before the initial letter, which is a different order
				// from the order the keys are read.
				ScreenListModel child = new ScreenListModel(id, name,InitialLetter);
				list.add(child);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**获取酒店列表页面的数据*/
	public ArrayList<BanquetModel> getBanquet(String data) {
		// Same partial-result rule as getScreen: a failure at element i returns the elements
		// before i.
		ArrayList<BanquetModel> list = new ArrayList<BanquetModel>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String HotelID = jsonObject.getString("HotelID");
				String TableNum = jsonObject.getString("TableNum");
				String MinPrice = jsonObject.getString("MinPrice");
				String MaxPrice = jsonObject.getString("MaxPrice");
				String HallNum = jsonObject.getString("HallNum");
				// Only the hotel name and image are URL-decoded; the IDs, counts, prices, distance
				// and flags are kept as raw text.
				String HotelName = URLDecoder.decode(jsonObject.getString("HotelName"));
				String Distance = jsonObject.getString("Distance");
				String Image = URLDecoder.decode(jsonObject.getString("Image"));
				String IsPre = jsonObject.getString("IsPre");
				String IsRebate = jsonObject.getString("IsRebate");

				// All ten values are passed positionally in the order they were read, so the
				// constructor's parameter order must match this call.
				BanquetModel child = new BanquetModel(HotelID, TableNum, MinPrice, MaxPrice, HallNum,HotelName,Distance,Image,IsPre,IsRebate);
				list.add(child);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**获取酒店详情页面的接口*/
	public HotelDetailModel getHotelDetail(String data) {
		// model stays null unless every getString below succeeds, so one missing key makes the
		// whole method return null and callers must check for it.
		HotelDetailModel model = null;
		try {
			JSONObject jsonObject = new JSONObject(data);
			// JSON keys are case-sensitive. This method reads "Telephone", "lat" and "lng", while
			// getPhotoDetail reads "TelePhone", "Lat" and "Lng", so each method only works with
			// its own response format.
			String shopID =  jsonObject.getString("HotelID");//--店铺ID 
			String TableNum =  jsonObject.getString("TableNum");//--桌数
			String MinPrice =  jsonObject.getString("MinPrice");//--最低 价格 
			String MaxPrice =  jsonObject.getString("MaxPrice");//--最高 价格
			String TelePhone =  jsonObject.getString("Telephone");//--电话号码 
			String Address =  URLDecoder.decode(jsonObject.getString("Address"));//--地址 
			String HallNum =  jsonObject.getString("HallNum");//--大厅 数量
			String shopName =  URLDecoder.decode(jsonObject.getString("HotelName"));//--店铺名称 
			String Lat =  jsonObject.getString("lat");//--经纬度 纬度值
			String Lng =  jsonObject.getString("lng");//--经纬度 经度值
			String StarGrade =  jsonObject.getString("StarGrade");//--星级 
			String shopBrief =  URLDecoder.decode(jsonObject.getString("HotelBriefIntro"));//--简介 
			String MenuCount =  jsonObject.getString("MenuCount");//--菜单 总数
			String CommentCount =  jsonObject.getString("CommentCount");//--评论 总数
			String IsStore =  jsonObject.getString("IsStore");//--当前用户 是否收藏
			String SourceImages =  URLDecoder.decode(jsonObject.getString("SourceImages"));//--多张原图 
			String ThumbImages =  URLDecoder.decode(jsonObject.getString("ThumbImages"));//--对应原图地址
			String IsPre =  jsonObject.getString("IsPre");//--是否 提前预订 
			String IsRebate =  jsonObject.getString("IsRebate");//--是否 可返现
			// The 19 arguments are positional, and getPhotoDetail and getCompanyDetail fill the
			// same slots with different values.
			model = new HotelDetailModel(shopID, TableNum, MinPrice, MaxPrice, TelePhone,Address,HallNum,shopName,Lat,Lng,StarGrade,shopBrief,MenuCount,CommentCount,IsStore,SourceImages,ThumbImages,IsPre,IsRebate);
		} catch (JSONException e) {
			// Logs with tag "9" and an empty message, then prints the stack trace; the null model
			// is still returned.
			Log.i("9", "");
			e.printStackTrace();
		}
		return model;
	}
	/**获取婚纱摄影店详情*/
	public HotelDetailModel getPhotoDetail(String data) {
		HotelDetailModel model = null;
		try {
			JSONObject jsonObject = new JSONObject(data);
			// The store's ID comes from "shopID" but goes into the same first slot that
			// getHotelDetail fills from "HotelID".
			String shopID =  jsonObject.getString("shopID");//--店铺ID 
			// StyleNames is passed as the second constructor argument, which is the slot
			// getHotelDetail fills with TableNum.
			String StyleNames =  URLDecoder.decode(jsonObject.getString("StyleNames"));//--风格 类型 说明
			String MinPrice =  jsonObject.getString("MinPrice");//--最低 价格 
			String MaxPrice =  jsonObject.getString("MaxPrice");//--最高 价格
			String TelePhone =  jsonObject.getString("TelePhone");//--电话号码 
			String Address =  URLDecoder.decode(jsonObject.getString("Address"));//--地址 
			// This response has no hall count, so an empty string is passed to keep the
			// constructor's argument positions aligned.
			String HallNum = "";//--大厅 数量
			String shopName =  URLDecoder.decode(jsonObject.getString("shopName"));//--店铺名称 
			String Lat =  jsonObject.getString("Lat");//--经纬度 纬度值
			String Lng =  jsonObject.getString("Lng");//--经纬度 经度值
			String StarGrade =  jsonObject.getString("StarGrade");//--星级 
			String shopBrief =  URLDecoder.decode(jsonObject.getString("shopBrief"));//--简介 
			// The menu count is also empty for this shop type, for the same reason of keeping the
			// positions aligned.
			String MenuCount =  "";//--菜单 总数
			// The comment count is URL-decoded here; for a plain digit string such as "15"
			// decoding returns it unchanged.
			String CommentCount =  URLDecoder.decode(jsonObject.getString("CommentCount"));//--评论 总数
			String IsStore =  jsonObject.getString("IsStore");//--当前用户 是否收藏
			String SourceImages =  URLDecoder.decode(jsonObject.getString("SourceImages"));//--多张原图 
			String ThumbImages =  URLDecoder.decode(jsonObject.getString("ThumbImages"));//--对应原图地址
			String IsPre =  jsonObject.getString("IsPre");//--是否 提前预订 
			String IsRebate =  jsonObject.getString("IsRebate");//--是否 可返现
			// The field order matches getHotelDetail, with StyleNames, "" for HallNum and "" for
			// MenuCount in the positions that differ.
			model = new HotelDetailModel(shopID, StyleNames, MinPrice, MaxPrice, TelePhone,Address,HallNum,shopName,Lat,Lng,StarGrade,shopBrief,MenuCount,CommentCount,IsStore,SourceImages,ThumbImages,IsPre,IsRebate);
		} catch (JSONException e) {
			e.printStackTrace();
			// Unlike getHotelDetail, this logs the exception message after printing the stack
			// trace.
			Log.i("9", "yichang==="+e.getMessage());
		}
		return model;
	}
	/**获取婚纱礼服公司详情*/
	public HotelDetailModel getCompanyDetail(String data) {
		HotelDetailModel model = null;
		try {
			JSONObject jsonObject = new JSONObject(data);
			// CompanyID and CompanyName fill the ID and name slots, so a company detail shares
			// HotelDetailModel with hotels and photo shops.
			String CompanyID =  jsonObject.getString("CompanyID");//--店铺ID 
			String StyleNames =  URLDecoder.decode(jsonObject.getString("StyleNames"));//--风格 类型 说明
			String MinPrice =  jsonObject.getString("MinPrice");//--最低 价格 
			String MaxPrice =  jsonObject.getString("MaxPrice");//--最高 价格
			String Telephone =  jsonObject.getString("TelePhone");//--电话号码 
			String Address =  URLDecoder.decode(jsonObject.getString("Address"));//--地址 
			// The hall count and menu count are left empty as in getPhotoDetail, keeping the 19
			// positions aligned.
			String HallNum = ""; //--大厅 数量
			String CompanyName =  URLDecoder.decode(jsonObject.getString("CompanyName"));//--店铺名称 
			String lat =  jsonObject.getString("Lat");//--经纬度 纬度值
			String lng =  jsonObject.getString("Lng");//--经纬度 经度值
			String StarGrade =  jsonObject.getString("StarGrade");//--星级 
			String CompanyBrief =  URLDecoder.decode(jsonObject.getString("CompanyBrief"));//--简介 
			String MenuCount = "";//--菜单 总数
			String CommentCount =  jsonObject.getString("CommentCount");//--评论 总数
			String IsStore =  jsonObject.getString("IsStore");//--当前用户 是否收藏
			String SourceImages =  URLDecoder.decode(jsonObject.getString("SourceImages"));//--多张原图 
			String ThumbImages =  URLDecoder.decode(jsonObject.getString("ThumbImages"));//--对应原图地址
			String IsPre =  jsonObject.getString("IsPre");//--是否 提前预订 
			String IsRebate =  jsonObject.getString("IsRebate");//--是否 可返现
			// Argument order is the same as in getPhotoDetail; only the source keys for ID, name
			// and brief differ.
			model = new HotelDetailModel(CompanyID, StyleNames, MinPrice, MaxPrice, Telephone,Address,HallNum,CompanyName,lat,lng,StarGrade,CompanyBrief,MenuCount,CommentCount,IsStore,SourceImages,ThumbImages,IsPre,IsRebate);
		} catch (JSONException e) {
			// Logs the exception message with tag "9" before the stack trace, and null is
			// returned.
			Log.i("9", "e.getmessage===="+e.getMessage());
			e.printStackTrace();
		}
		return model;
	}
	/**获取婚介列表页面数据*/
	public ArrayList<MarryListModel> getMarry(String data) {
		// Follows the same partial-list rule: elements parsed before a failing one are kept.
		ArrayList<MarryListModel> list = new ArrayList<MarryListModel>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String OrganID = jsonObject.getString("OrganID");
				String OrganName = URLDecoder.decode(jsonObject.getString("OrganName"));
				// Coordinates use lowercase keys "lat" and "lng" here and are kept as strings, not
				// parsed to numbers.
				String lat = jsonObject.getString("lat");
				String lng = jsonObject.getString("lng");
				String worktime = jsonObject.getString("worktime");
				String telephone = jsonObject.getString("telephone");
				String Address = URLDecoder.decode(jsonObject.getString("Address"));
				String Distance = jsonObject.getString("Distance");

				// The eight values are passed positionally in the same order they were read.
				MarryListModel child = new MarryListModel(OrganID, OrganName, lat, lng, worktime,telephone,Address,Distance);
				list.add(child);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**获取酒店类型页面数据*/
	public ArrayList<ShopClassModel> getType(String data) {
		// getType and getArea build the same ShopClassModel list type but read different keys:
		// "TypeID"/"TypeName" here, "id"/"name" in getArea.
		ArrayList<ShopClassModel> list = new ArrayList<ShopClassModel>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String id = jsonObject.getString("TypeID");
				String name = URLDecoder.decode(jsonObject.getString("TypeName"));
				// ShopClassModel takes the name first and the id second.
				ShopClassModel child = new ShopClassModel(name, id);
				list.add(child);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**获取地区页面数据*/
	public ArrayList<ShopClassModel> getArea(String data) {
		ArrayList<ShopClassModel> list = new ArrayList<ShopClassModel>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String id = jsonObject.getString("id");
				String name = URLDecoder.decode(jsonObject.getString("name"));
				// Same argument order as getType: name, then id.
				ShopClassModel child = new ShopClassModel(name, id);
				list.add(child);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**获取婚纱摄影风格*/
	public ArrayList<PhotoStyleModel> getPhotoStyleType(String data) {
		ArrayList<PhotoStyleModel> list = new ArrayList<PhotoStyleModel>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// Only the style name is decoded; StyleID is kept as raw text.
				String StyleID = jsonObject.getString("StyleID");
				String StyleName = URLDecoder.decode(jsonObject.getString("StyleName"));
				PhotoStyleModel child = new PhotoStyleModel(StyleID, StyleName);
				list.add(child);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**获取评论*/
	public ArrayList<RemarkModel> getRemark(String data) {
		ArrayList<RemarkModel> list = new ArrayList<RemarkModel>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String CommentID = jsonObject.getString("CommentID");
				// Comment content and nickname are decoded, while PubTime, StarGrade and UserID
				// are kept as raw strings.
				String Content = URLDecoder.decode(jsonObject.getString("Content"));
				String PubTime = jsonObject.getString("PubTime");
				String StarGrade = jsonObject.getString("StarGrade");
				String UserID = jsonObject.getString("UserID");
				String NickName = URLDecoder.decode(jsonObject.getString("NickName"));
				RemarkModel child = new RemarkModel(CommentID, Content, PubTime, StarGrade, UserID, NickName);
				list.add(child);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**获取我的收藏*/
	public ArrayList<MyCollectListModel> getCollect(String data) {
		ArrayList<MyCollectListModel> list = new ArrayList<MyCollectListModel>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String KeyID = jsonObject.getString("KeyID");
				String KeyName = URLDecoder.decode(jsonObject.getString("KeyName"));
				// The phone number and Type are not decoded; KeyName and Image are.
				String TelePhone = jsonObject.getString("TelePhone");
				String Image = URLDecoder.decode(jsonObject.getString("Image"));
				String Type = jsonObject.getString("Type");
				MyCollectListModel child = new MyCollectListModel(KeyID, KeyName, TelePhone, Image, Type);
				
				list.add(child);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**获取酒店详情界面本店菜色*/
	public ArrayList<MenuListModel> getMenu(String data) {
		ArrayList<MenuListModel> list = new ArrayList<MenuListModel>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String MenuID = jsonObject.getString("MenuID");
				// Price is URL-decoded like the text fields, so it may hold encoded characters,
				// not only digits.
				String Price = URLDecoder.decode(jsonObject.getString("Price"));
				String detail = URLDecoder.decode(jsonObject.getString("Detail"));
				String name = URLDecoder.decode(jsonObject.getString("Name"));
				// MenuListModel takes the price before detail and name, so the argument order must
				// follow the constructor, not the order of the keys.
				MenuListModel child = new MenuListModel(MenuID, Price, detail,name);
				list.add(child);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**获取婚纱摄影界面的数据*/
	public ArrayList<PhonoListModel> getPhoto(String data) {
		ArrayList<PhonoListModel> list = new ArrayList<PhonoListModel>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				// List entries use "ShopID" and "ShopName" with a capital S, unlike "shopID" and
				// "shopName" in getPhotoDetail.
				String ShopID = jsonObject.getString("ShopID");
				String ShopName = URLDecoder.decode(jsonObject.getString("ShopName"));
				String StarGrade = jsonObject.getString("StarGrade");
				String StyleNames = URLDecoder.decode(jsonObject.getString("StyleNames"));
				String Distance = jsonObject.getString("Distance");
				String IsStore = jsonObject.getString("IsStore");
				String Image = URLDecoder.decode(jsonObject.getString("Image"));
				String IsPre = jsonObject.getString("IsPre");
				String IsRebate = jsonObject.getString("IsRebate");
				
				// The nine values go to PhonoListModel positionally; getCompany reuses this model
				// with company keys.
				PhonoListModel child = new PhonoListModel(ShopID, ShopName, StarGrade, StyleNames, Distance, IsStore, Image, IsPre, IsRebate);
				list.add(child);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**获取婚纱礼服界面数据*/
	public ArrayList<PhonoListModel> getCompany(String data) {
		ArrayList<PhonoListModel> list = new ArrayList<PhonoListModel>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				// CompanyID and CompanyName are stored in the ShopID and ShopName slots so one
				// list model serves both photo shops and companies.
				String ShopID = jsonObject.getString("CompanyID");
				String ShopName = URLDecoder.decode(jsonObject.getString("CompanyName"));
				String StarGrade = jsonObject.getString("StarGrade");
				String StyleNames = URLDecoder.decode(jsonObject.getString("StyleNames"));
				String Distance = jsonObject.getString("Distance");
				// IsStore is URL-decoded here, while getPhoto keeps it as raw text.
				String IsStore = URLDecoder.decode(jsonObject.getString("IsStore"));
				String Image = URLDecoder.decode(jsonObject.getString("Image"));
				String IsPre = jsonObject.getString("IsPre");
				String IsRebate = jsonObject.getString("IsRebate");
				
				PhonoListModel child = new PhonoListModel(ShopID, ShopName, StarGrade, StyleNames, Distance, IsStore, Image, IsPre, IsRebate);
				list.add(child);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**首页广告列表*/
	public ArrayList<MainAdListModel> getAdList(String data) {
		ArrayList<MainAdListModel> list = new ArrayList<MainAdListModel>();
		try {
			JSONArray jsonArray = new JSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// Each ad has its own "ID" and a separate "KeyID", both kept as strings.
				String id = jsonObject.getString("ID");//--id
				String title = URLDecoder.decode(jsonObject.getString("Title"));//--标题
				String Image = URLDecoder.decode(jsonObject.getString("Image"));//--图片
				String Type = jsonObject.getString("Type");//--类型
				String KeyID = jsonObject.getString("KeyID");//--id
				// The order is id, title, image, type, key id, the same as the order the keys are
				// read.
				MainAdListModel child = new MainAdListModel(id,title,Image,Type,KeyID);
				list.add(child);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	/**注册请求*/
	public UserInfoModel regist(String data) {
		// model is null unless every key is present, so callers must check for null before using
		// the result.
		UserInfoModel model = null;
		try {
			JSONObject jsonObject = new JSONObject(data);
			String id = jsonObject.getString("id");
			String LoginName = jsonObject.getString("LoginName");
			String LoginPwd = jsonObject.getString("LoginPwd");
			// Only NickName and UserImage are URL-decoded; LoginName, LoginPwd, Sex and TrueName
			// are kept as returned.
			String NickName = URLDecoder.decode(jsonObject.getString("NickName"));
			String Sex = jsonObject.getString("Sex");
			String TrueName = jsonObject.getString("TrueName");
			String UserImage = URLDecoder.decode(jsonObject.getString("UserImage"));
			// The seven values are passed in the same order they are read.
			model = new UserInfoModel(id, LoginName, LoginPwd,NickName, Sex, TrueName, UserImage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return model;
	}
}
