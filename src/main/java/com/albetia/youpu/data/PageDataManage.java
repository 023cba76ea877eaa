/*
 * Builds one SOAP request per remote operation and returns the raw string that
 * WebServiceUtils.sendRequest produces for it. Each method creates a SoapObject under the shared
 * namespace, adds its arguments as named properties, then passes the same namespace and operation
 * name to sendRequest together with one of four service endpoints: wedding, user, system or
 * advertising. The class has no fields, so calls share no state and need no set order. Parsing and
 * error handling of the returned string are left to callers.
 */
package com.albetia.youpu.data;

import android.util.Log;

import com.albetia.utils.tools.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

public class PageDataManage {

	/**
	 * method:获取地区
	 * 
	 * @param PAreaId 父级ID
	 * @param name 地区名称
	 **/

	public String getScreen(String PAreaId, String name) {
		// The parent id and the name go out unchanged as pAreaId and name. As in every method
		// here, the operation name given to the SoapObject must equal the one passed to
		// sendRequest below.
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"GetAreaList");
		rpc.addProperty("pAreaId", PAreaId);
		rpc.addProperty("name", name);
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/",
				"GetAreaList");
		return result;
	}
	/**
	 * Only page goes out as an int; pageSize and every filter go as strings just as the caller
	 * gives them. Several keys differ from the parameter names: areaCode becomes areaId, typeId
	 * becomes hotelClassId, order becomes orderType, sort becomes action and keyword becomes
	 * hotelName. So order and sort feed two separate server fields.
	 */
	public String getBanquet(int page, String pageSize, String lat, String lon,
			String areaCode, String typeId, String order, String minNum,
			String maxNum, String minPrice, String maxPrice, String sort,
			String userId, String keyword) {
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"GetHotelList");
		rpc.addProperty("pageIndex", page);
		rpc.addProperty("pageSize", pageSize);
		// Latitude and longitude are forwarded as the caller's strings, with no parsing or range
		// check here.
		rpc.addProperty("lat", lat);//纬度
		rpc.addProperty("lng", lon);//经度
		rpc.addProperty("areaId", areaCode);
		rpc.addProperty("hotelClassId", typeId);
		rpc.addProperty("orderType", order);
		rpc.addProperty("mintableNum", minNum);
		rpc.addProperty("maxtableNum", maxNum);
		rpc.addProperty("minPrice", minPrice);
		rpc.addProperty("maxPrice", maxPrice);
		rpc.addProperty("action", sort);
		rpc.addProperty("userId", userId);
		rpc.addProperty("hotelName", keyword);
		// The response string is returned unchanged, so a caller receives whatever sendRequest
		// yields for GetHotelList.
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/",
				"GetHotelList");
		return result;
	}


	/**
	 * 获取酒店详情信息
	 * 
	 * @param hotelId
	 *            酒店id
	 * @param userid
	 *            登录用户id
	 */
	public String getHotelDetail(String hotelId, String userid) {
		// 为SoapObject指定命名空间和方法名
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"GetHotelInfo");
		// 添加参数
		rpc.addProperty("hotelId", hotelId);
		// The logged-in user's id travels with the hotel id. GetHotelDesc further down sends the
		// hotel id alone.
		rpc.addProperty("userId", userid);
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/",
				"GetHotelInfo");
		return result;
	}
	/**
	 * 编辑用户信息
	 * @param userid 用户id
	 * @param nickname 昵称
	 * @param fileName 图像名称
	 * @param trueName 真实姓名
	 * @param phone 手机号
	 */
	public String alter(String userid, String nickname, String fileName,
			String trueName, String phone) {
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"HQEditUserInfo");
		// Unlike the listing and detail calls, profile edits go to the user endpoint rather than
		// the wedding endpoint.
		rpc.addProperty("userid", userid);
		rpc.addProperty("nickname", nickname);
		// fileName is sent under the userimage key, so callers pass the image's name here, not its
		// data.
		rpc.addProperty("userimage", fileName);
		// signature is always sent as an empty string, and this method has no parameter to set it.
		rpc.addProperty("signature", "");
		rpc.addProperty("trueName", trueName);
		rpc.addProperty("userPhone", phone);
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/usermanage.asmx", "http://tempuri.org/",
				"HQEditUserInfo");
		return result;
	}
	/**
	 * 修改密码
	 * @param userid 用户id
	 * @param oldpwd 原密码
	 * @param newpwd 新密码
	 */
	public String alterPwd(String userid, String oldpwd, String newpwd) {
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"EditPwd");
		// Both passwords are placed in the request as given; no encoding or comparison happens on
		// this side.
		rpc.addProperty("userid", userid);
		rpc.addProperty("oldpwd",oldpwd);
		rpc.addProperty("newpwd", newpwd);
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/usermanage.asmx", "http://tempuri.org/",
				"EditPwd");
		return result;
	}
	/**
	 * 获取图片集信息
	 */
	public String getPhotoDetail(String photoId, String userid) {
		// 为SoapObject指定命名空间和方法名
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"GetFilmInfo");
		// 添加参数
		rpc.addProperty("filmId", photoId);
		// The photoId argument is sent under the filmId key, so the photo ids callers hold are the
		// server's film ids.
		rpc.addProperty("userId", userid);
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/",
				"GetFilmInfo");
		return result;
	}
	/**
	 *  获取婚礼公司详情信息
	 */
	public String getCompanyDetail(String companyId, String userid) {
		// 为SoapObject指定命名空间和方法名
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"GetCompanyInfo");
		// 添加参数
		rpc.addProperty("companyId", companyId);
		rpc.addProperty("userId", userid);
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/",
				"GetCompanyInfo");
		return result;
	}
	/**
	 * 收藏酒店
	 * @param userid 用户id
	 * @param id 商家id
	 */
	public String getHotelCollect(String userid, String id) {
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"AddHotelStore");
		// The add and delete calls for hotels use the same userId and hotelId keys, so the same
		// pair of ids passed to delHotelCollect removes what this call added.
		rpc.addProperty("userId",userid);
		rpc.addProperty("hotelId", id);
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/",
				"AddHotelStore");
		return result;
	}
	/**
	 * 删除收藏的酒店
	 * @param userid 用户id
	 * @param id 商家id
	 */
	public String delHotelCollect(String userid, String id) {
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"DelHotelStore");
		rpc.addProperty("userId",userid);
		rpc.addProperty("hotelId", id);
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/",
				"DelHotelStore");
		return result;
	}
	/**
	 * 收藏图片集
	 * @param userid 用户id
	 * @param id 商家id
	 */
	public String getPhotoCollect(String userid, String id) {
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"AddFilmStore");
		// The film pair follows the hotel pattern with filmId as the key, shared with
		// delPhotoCollect.
		rpc.addProperty("userId",userid);
		rpc.addProperty("filmId", id);
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/",
				"AddFilmStore");
		return result;
	}
	/**
	 * 删除收藏的图片集
	 * @param userid 用户id
	 * @param id 商家id
	 */
	public String delPhotoCollect(String userid, String id) {
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"DelFilmStore");
		rpc.addProperty("userId",userid);
		rpc.addProperty("filmId", id);
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/",
				"DelFilmStore");
		return result;
	}
	/**
	 * 收藏公司
	 * @param userid 用户id
	 * @param id 商家id
	 */
	public String getCompanyCollect(String userid, String id) {
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"AddCompanyStore");
		// The company pair follows the same pattern with companyId as the key, shared with
		// delCompanyCollect.
		rpc.addProperty("userId",userid);
		rpc.addProperty("companyId", id);
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/",
				"AddCompanyStore");
		return result;
	}
	/**
	 * 删除收藏的公司
	 * @param userid 用户id
	 * @param id 商家id
	 */
	public String delCompanyCollect(String userid, String id) {
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"DelCompanyStore");
		rpc.addProperty("userId",userid);
		rpc.addProperty("companyId", id);
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/",
				"DelCompanyStore");
		return result;
	}
	/**
	 * 获取结婚登记地点
	 * @param page 页码数
	 * @param areaId 地区id
	 */
	public String getMarryList(int page, String areaId,String lat,String lon) {
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"GetOrganList");
		// Only the page number comes from the caller; pageSize is fixed at the int 30, so callers
		// step through results in blocks of 30 and cannot change the block size.
		rpc.addProperty("pageIndex", page);
		rpc.addProperty("pageSize", 30);
		rpc.addProperty("areaId", areaId);
		rpc.addProperty("lat", lat);
		rpc.addProperty("lng", lon);
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/",
				"GetOrganList");
		return result;
	}
	/**
	 * 获取婚宴酒店类型
	 */
	public String getType() {
		// This request carries no properties, only the operation name. The two type-list methods
		// below work the same way.
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"GetHotelTypeList");
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/",
				"GetHotelTypeList");
		return result;
	}
	/**
	 * 获取图集类型
	 */
	public String getPhotoStyleType() {
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"GetFilmStyleList");
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/",
				"GetFilmStyleList");
		return result;
	}
	/**
	 * 获取婚庆公司类型
	 */
	public String getCompanyStyleType() {
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"GetCompanyStyleList");
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/",
				"GetCompanyStyleList");
		return result;
	}
	public String getRemark(int page, String eleid, int classid) {
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"GetCommentList");
		// keyId and type identify what is being commented on. They pair with the same two keys in
		// submintRemark, so passing the same eleid and classid to both lists the comments that
		// were added.
		rpc.addProperty("pageIndex", page);
		rpc.addProperty("pageSize", 30);
		rpc.addProperty("keyId", eleid);
		rpc.addProperty("type", classid);
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/",
				"GetCommentList");
		return result;
	}

	public String getCollect(String userid, int page) {
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"GetUserStore");
		// Collected items are paged 30 at a time per user, with userId sent before the paging
		// keys.
		rpc.addProperty("userId", userid);
		rpc.addProperty("pageIndex", page);
		rpc.addProperty("pageSize", 30);
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/",
				"GetUserStore");
		return result;
	}
	/**
	 * 添加评论
	 * @param userid 用户id
	 * @param content 内容 
	 * @param starGrade 星级
	 * @param eleid 评论对象id
	 * @param classid 评论商家类别
	 */
	public String submintRemark(String userid, String content, String starGrade,
			String eleid, int classid) {
		SoapObject rpc = new SoapObject("http://tempuri.org/",
				"AddComment");
		// starGrade is forwarded as a string, while classid goes as an int under type, matching
		// getRemark.
		rpc.addProperty("userId", userid);
		rpc.addProperty("content",content);
		rpc.addProperty("starGrade", starGrade);
		rpc.addProperty("keyId", eleid);
		rpc.addProperty("type", classid);
		String result = WebServiceUtils.sendRequest(rpc,
				"http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/",
				"AddComment");
		return result;
	}

	/**
	 * method:版本
	 * @return 版本信息
	 */
	public String getVersion() {
		//为SoapObject指定命名空间和方法名
		SoapObject rpc = new SoapObject("http://tempuri.org/","GetVersion");
		//添加参数
		rpc.addProperty("category", 0);
		// category 0 and OperatorID 1 are fixed, so every call sends the same request to the
		// system endpoint.
		rpc.addProperty("OperatorID",1);
		String result = WebServiceUtils.sendRequest(rpc, "http://www.wedding-service.example/api/systemmanage.asmx", "http://tempuri.org/","GetVersion");
		return result;
	}
	/**
	 * 发送验证码
	 * @param phone 用户手机号
	 */
	public String sendVerify(String phone) {
		//为SoapObject指定命名空间和方法名
		SoapObject rpc = new SoapObject("http://tempuri.org/","VerificationCode");
		//添加参数
		rpc.addProperty("telphone", phone);
		// The phone number goes under the telphone key, the same key getPwd uses.
		String result = WebServiceUtils.sendRequest(rpc, "http://www.wedding-service.example/api/usermanage.asmx", "http://tempuri.org/","VerificationCode");
		return result;
	}
	/**
	 * method:注册
	 * @param loginname 账号(同时作为手机号)
	 * @param loginpwd 密码
	 * @param nickname 昵称
	 */
	public String regist(String loginname, String loginpwd, String nickname) {
		//为SoapObject指定命名空间和方法名
		SoapObject rpc = new SoapObject("http://tempuri.org/","UserRegister");
		rpc.addProperty("loginname",loginname);
		rpc.addProperty("loginpwd", loginpwd);
		rpc.addProperty("nickname", nickname);
		// loginname is sent a second time as userPhone, so the account name and phone field always
		// hold the same value. A login name that is not a phone number lands in the phone field
		// unchanged.
		rpc.addProperty("userPhone", loginname);
		// operatorid is fixed at 1 here. The key is all lowercase, while getVersion and getAdList
		// spell it OperatorID.
		rpc.addProperty("operatorid",1);
		String result = WebServiceUtils.sendRequest(rpc, "http://www.wedding-service.example/api/usermanage.asmx", "http://tempuri.org/","UserRegister");
		return result;
	}
	/**
	 * 登陆
	 * @param uid 登录名
	 * @param pwd 密码
	 */
	public String login(String uid, String pwd) {
		//为SoapObject指定命名空间和方法名
		SoapObject rpc = new SoapObject("http://tempuri.org/","UserLogin");
		//添加参数
		rpc.addProperty("loginname", uid);
		// Both credentials are forwarded as given to the user endpoint. The reply string is
		// returned for the caller to interpret.
		rpc.addProperty("loginpwd", pwd);
		String result = WebServiceUtils.sendRequest(rpc, "http://www.wedding-service.example/api/usermanage.asmx", "http://tempuri.org/","UserLogin");
		return result;
	}
	/**
	 * 找回密码
	 * @param phone 手机号
	 */
	public String getPwd(String phone) {
		//为SoapObject指定命名空间和方法名
		SoapObject rpc = new SoapObject("http://tempuri.org/","GetPwd");
		//添加参数
		rpc.addProperty("telphone", phone);
		// The phone number fills both telphone and loginname. This matches regist, where the login
		// name doubles as the phone.
		rpc.addProperty("loginname",phone);
		String result = WebServiceUtils.sendRequest(rpc, "http://www.wedding-service.example/api/usermanage.asmx", "http://tempuri.org/","GetPwd");
		return result;
	}
	/**
	 * 获取菜单列表
	 * @param page 页码
	 * @param hotelid 酒店id
	 */
	public String getMenu(int page, String hotelid) {
		//为SoapObject指定命名空间和方法名
		SoapObject rpc = new SoapObject("http://tempuri.org/","GetHotelMenuList");
		//添加参数
		rpc.addProperty("pageIndex", page);
		// Menus are paged 30 at a time, and only the page number and hotel id vary between calls.
		rpc.addProperty("pageSize", 30);
		rpc.addProperty("hotelId", hotelid);
		String result = WebServiceUtils.sendRequest(rpc, "http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/","GetHotelMenuList");
		return result;
	}
	/**
	 * 获取套餐详情
	 * @param menuid 套餐ID
	 */
	public String getMenuInfo(String menuid) {
		//为SoapObject指定命名空间和方法名
		SoapObject rpc = new SoapObject("http://tempuri.org/","GetHotelMenuInfo");
		//添加参数
		rpc.addProperty("menuId", menuid);
		String result = WebServiceUtils.sendRequest(rpc, "http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/","GetHotelMenuInfo");
		return result;
	}
	/**
	 * 获取图片集列表
	 * @param page 页码
	 * @param styid 图片集类别id
	 * @param arid 地区id
	 * @param orty 排序
	 * @param uid 用户id
	 * @param la 纬度
	 * @param lo 经度
	 * @param fname 图片集名称
	 */
	public String getPhoto(int page, String styid, String arid,
			String orty, String uid, String la, String lo, String fname) {

		// getPhoto and getCompany build the same nine keys in the same order. They differ only in
		// operation name and in the last key, filmName here and companyName there.
		SoapObject rpc = new SoapObject("http://tempuri.org/","GetFilmList");
		rpc.addProperty("pageIndex", page);
		rpc.addProperty("pageSize", 30);
		rpc.addProperty("styleId", styid);
		rpc.addProperty("areaId", arid);
		rpc.addProperty("orderType", orty);
		rpc.addProperty("userId", uid);
		rpc.addProperty("lat", la);
		rpc.addProperty("lng", lo);
		rpc.addProperty("filmName",fname);
		String result = WebServiceUtils.sendRequest(rpc, "http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/","GetFilmList");
		return result;
	}
	/**
	 * 获取婚庆公司
	 * @param page 页码
	 * @param styid 婚庆公司类别id
	 * @param arid 地区id
	 * @param orty 排序
	 * @param uid 用户id
	 * @param la 纬度
	 * @param lo 经度
	 * @param fname 公司名称
	 */
	public String getCompany(int page, String styid, String arid,
			String orty, String uid, String la, String lo, String fname) {
		SoapObject rpc = new SoapObject("http://tempuri.org/","GetCompanyList");
		// Each argument is written to the info log under the tag PageData before the request is
		// built. Logging does not alter any value that is sent.
		Log.i("PageData", "index="+page);
		Log.i("PageData", "styid="+styid);
		Log.i("PageData", "arid="+arid);
		Log.i("PageData", "orty="+orty);
		Log.i("PageData", "uid="+uid);
		Log.i("PageData", "la="+la);
		Log.i("PageData", "lo="+lo);
		Log.i("PageData", "fname="+fname);
		rpc.addProperty("pageIndex",page);
		rpc.addProperty("pageSize", 30);
		rpc.addProperty("styleId", styid);
		rpc.addProperty("areaId", arid);
		rpc.addProperty("orderType", orty);
		rpc.addProperty("userId", uid);
		rpc.addProperty("lat", la);
		rpc.addProperty("lng", lo);
		// The company name filter uses the companyName key, in the slot where getPhoto sends
		// filmName.
		rpc.addProperty("companyName",fname);
		String result = WebServiceUtils.sendRequest(rpc, "http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/","GetCompanyList");
		return result;
	}
	/**
	 * 获取酒店图文详情
	 * @param hotelid 酒店id
	 */
	public String getBanqueInfo(String hotelid) {
		//为SoapObject指定命名空间和方法名
		SoapObject rpc = new SoapObject("http://tempuri.org/","GetHotelDesc");
		//添加参数
		rpc.addProperty("hotelId", hotelid);
		// The description call sends only the hotel id; getHotelDetail sends the user id as well.
		String result = WebServiceUtils.sendRequest(rpc, "http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/","GetHotelDesc");
		return result;
	}
	/**
	 * 获取图片集详情
	 * @param filmId 图片集id
	 */
	public String getPhotoInfo(String filmId) {
		//为SoapObject指定命名空间和方法名
		SoapObject rpc = new SoapObject("http://tempuri.org/","GetFilmDesc");
		//添加参数
		rpc.addProperty("filmId", filmId);
		// Only the film id is sent, under filmId, the same key used by the film collect and detail
		// calls.
		String result = WebServiceUtils.sendRequest(rpc, "http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/","GetFilmDesc");
		return result;
	}
	/**
	 * 获取婚庆公司图文详情
	 * @param companyId 婚庆公司id
	 */
	public String getCompanyInfo(String companyId) {
		//为SoapObject指定命名空间和方法名
		SoapObject rpc = new SoapObject("http://tempuri.org/","GetCompanyDesc");
		//添加参数
		rpc.addProperty("companyId", companyId);
		// As with the hotel and film description calls, only the company id is sent.
		String result = WebServiceUtils.sendRequest(rpc, "http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/","GetCompanyDesc");
		return result;
	}
	/**
	 * 获取优惠明细
	 * @param id 元素id
	 * @param userid 用户id
	 * @param classid 1.酒店 2.婚庆公司 3.图片集
	 * @param type 1.下单优惠明细 2.下单返利明细
	 */
	public String getDiscount(String id, String userid, int classid, int type) {
		// Both names stay as initialized unless type is 1 or 2 and classid is 1, 2 or 3. Any other
		// combination sends these initial values to the SoapObject, addProperty and sendRequest
		// unchanged.
		String methodName="";
		String idName="";
		// Worked example: type 1 with classid 2 selects GetCompanyPre with the companyId key. Type
		// 2 with classid 3 would instead select GetFilmRebate with filmId.
		if(type==1){
			switch (classid) {
			case 1:
				methodName="GetHotelPre";
				idName="hotelId";
				break;
			case 2:
				methodName="GetCompanyPre";
				idName="companyId";
				break;
			case 3:
				idName="filmId";
				methodName="GetFilmPre";
				break;
			}
		}
		// This is a separate if, not an else. Because type holds a single value, at most one of
		// the two switches assigns the names.
		if(type==2){
			switch (classid) {
			case 1:
				methodName="GetHotelRebate";
				idName="hotelId";
				break;
			case 2:
				methodName="GetCompanyRebate";
				idName="companyId";
				break;
			case 3:
				methodName="GetFilmRebate";
				idName="filmId";
				break;
			}
		}
		//为SoapObject指定命名空间和方法名
		SoapObject rpc = new SoapObject("http://tempuri.org/",methodName);
		//添加参数
		rpc.addProperty(idName, id);
		// idName, chosen above, names the key for the element id, so one argument serves hotels,
		// companies and films. userId is added alongside it.
		rpc.addProperty("userId", userid);
		// The same methodName variable names both the SoapObject and the action given to
		// sendRequest, so the two always agree.
		String result = WebServiceUtils.sendRequest(rpc, "http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/",methodName);
		return result;
	}
	/**
	 * 意见反馈
	 * @param id 用户id
	 * @param content 内容
	 */
	public String getOpinion(String id, String content) {
		SoapObject rpc = new SoapObject("http://tempuri.org/","AddFeedBack");
		// Feedback goes to the wedding endpoint with the user id and the text forwarded unchanged.
		rpc.addProperty("userId", id);
		rpc.addProperty("content",content);
		String result = WebServiceUtils.sendRequest(rpc, "http://www.wedding-service.example/api/weddingmanage.asmx", "http://tempuri.org/","AddFeedBack");
		return result;
	}
	/**
	 * 获取广告列表
	 */
	public String getAdList() {
		SoapObject rpc = new SoapObject("http://tempuri.org/","GetAdviseList");
		// OperatorID and Position are both fixed at 1. The advertising endpoint is the only one
		// whose path uses an uppercase API segment.
		rpc.addProperty("OperatorID", 1);
		rpc.addProperty("Position",1);
		String result = WebServiceUtils.sendRequest(rpc, "http://www.wedding-service.example/API/AdviseManage.asmx", "http://tempuri.org/","GetAdviseList");
		return result;
	}
	/**
	 * 获取广告详情
	 * @param id 广告id
	 */
	public String getAdInfo(String id) {
		SoapObject rpc = new SoapObject("http://tempuri.org/","GetAdviseByID");
		// The advertisement id goes under a lowercase id key, while the other id keys in this
		// class are named for their entity.
		rpc.addProperty("id",id);
		String result = WebServiceUtils.sendRequest(rpc, "http://www.wedding-service.example/API/AdviseManage.asmx", "http://tempuri.org/","GetAdviseByID");
		return result;
	}
}
