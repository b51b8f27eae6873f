/*
 * Builds the full request URLs that the app's network calls target, one static getter per backend
 * endpoint. String constants fix each endpoint path under one root, and each getter appends a
 * query string built from its arguments in a fixed key order. Many getters percent-encode
 * free-text arguments with URLEncoder and UTF-8 first, while ids, numbers and some text go in
 * exactly as passed. There is no mutable state, so getters can be called in any order and from any
 * thread. Picture and voice endpoints take the id of an existing record plus an index, so they
 * belong after the call that created that record.
 */
package com.taltatra.search.app;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Every member is static, so the class is used by name and no instance ever holds data.
 */
public class AppURL {
    /**
     * Every endpoint below is built from this root, so changing it moves all of them at once; it
     * has no trailing slash, and the derived constant on the next line adds one.
     */
    public static final String BASE_URL = "http://www.fabricmarket.example/clothing";
    public static final String BASE_URL_WITH_DIVIDER = BASE_URL + "/";
    /**
     * These first six endpoints are private and reachable only through their getters; every later
     * constant is public, so it can be used bare or through a getter.
     */
    private static final String HOME_FABRIC = BASE_URL_WITH_DIVIDER + "api/homefabric";
    private static final String HOME_FABRIC_QUERY = BASE_URL_WITH_DIVIDER + "api/homefabricquery";
    private static final String Home_PURCHASE = BASE_URL_WITH_DIVIDER + "api/homepurchase";
    private static final String HOME_PURCHASE_QUERY = BASE_URL_WITH_DIVIDER + "api/homepurchasequery";
    private static final String CLAFLY =BASE_URL_WITH_DIVIDER + "api/clafly";
    private static final String POST_SUPPLY = BASE_URL_WITH_DIVIDER + "api/supplys";
    /**
     * No getter in this class adds parameters to HOME_PAGER, HOME_NUMBER or PURCHASE_DETAIL_PAGER,
     * so any query they need must be appended by the code using them.
     */
    public static final String HOME_PAGER = BASE_URL_WITH_DIVIDER + "api/homepager";
    public static final String HOME_NUMBER = BASE_URL_WITH_DIVIDER + "api/homenumber";
    public static final String POST_SUPPLY_PIC = BASE_URL_WITH_DIVIDER + "api/supplypic";
    public static final String SUPPLY_PURCHASE = BASE_URL_WITH_DIVIDER + "api/purchase";
    public static final String PURCHASE_DETAIL_PAGER = BASE_URL_WITH_DIVIDER + "api/purchasedp";
    public static final String PUCHASE_DETAILS = BASE_URL_WITH_DIVIDER + "api/purinfo";
    public static final String PUCHASE_OFFER = BASE_URL_WITH_DIVIDER + "api/offer";
    public static final String PUCHASE_OFFER_PIC = BASE_URL_WITH_DIVIDER + "api/offerpic";
    public static final String SUPPLY_HOTSELL = BASE_URL_WITH_DIVIDER + "api/hotsell";
    public static final String SUPPLY_AROUND_LIST = BASE_URL_WITH_DIVIDER + "api/around";
    public static final String SUPPLY_TOPIC_DETAIL = BASE_URL_WITH_DIVIDER + "api/topicdetail";
    public static final String PUBLISH_TOPIC = BASE_URL_WITH_DIVIDER + "api/publishtopic";
    public static final String PUBLISH_TOPIC_PIC = BASE_URL_WITH_DIVIDER + "api/publishtopicpic";
    public static final String PUBLISH_PURCHASE = BASE_URL_WITH_DIVIDER + "api/publishpurchase";
    public static final String PUBLISH_PURCHASE_VOICE = BASE_URL_WITH_DIVIDER + "api/publishpurchasevoice";
    public static final String PUBLISH_PURCHASE_PIC = BASE_URL_WITH_DIVIDER + "api/publishpurchasepic";
    public static final String SEARCH_MERCHANT = BASE_URL_WITH_DIVIDER + "api/searchmerchant";
    public static final String LOOKFOR_FABRIC = BASE_URL_WITH_DIVIDER + "api/lookforfabric";
    public static final String SUPPLY_DETAIL = BASE_URL_WITH_DIVIDER + "api/supplydetail";
    public static final String BUY_SYPPLY_FABRIC = BASE_URL_WITH_DIVIDER + "api/buyfabric";
    public static final String SUPPLY_LOWSELL = BASE_URL_WITH_DIVIDER + "api/lowsell";
    public static final String MODIFY_USER_INFO = BASE_URL_WITH_DIVIDER + "api/modifyuserinfo";
    public static final String USER_INFO =BASE_URL_WITH_DIVIDER + "api/userinfo";
    public static final String DELETE_SUPPLY =BASE_URL_WITH_DIVIDER + "api/deletesupply";
    public static final String CHANGE_SUPPLY_ONLINE = BASE_URL_WITH_DIVIDER + "api/onlinestate";
    public static final String MYFABRIC = BASE_URL_WITH_DIVIDER + "api/myfabric";
    public static final String PURCHASE_INFO_LIST = BASE_URL_WITH_DIVIDER + "api/purchaseinfolist";
    public static final String DELETE_PURCHASE_INFO = BASE_URL_WITH_DIVIDER + "api/deletepurchaseinfo";
    public  static  final  String MY_FABRIC_DETAIL = BASE_URL_WITH_DIVIDER + "api/myfabricdetail";
    public static final String UPDATE_MY_FABRIC = BASE_URL_WITH_DIVIDER + "api/updatemyfabric";
    public static final String UPDATE_MY_FABRIC_PIC = BASE_URL_WITH_DIVIDER + "api/updatemyfabricpic";
    public static final String MYPURCHASE = BASE_URL_WITH_DIVIDER + "api/mypurchase";
    public static final String MY_PURCHASE_DETAIL = BASE_URL_WITH_DIVIDER + "api/mypurchasedetail";
    public static final String OFFER_LIST = BASE_URL_WITH_DIVIDER + "api/offerlist";
    public static final String DELETE_PURCHASE = BASE_URL_WITH_DIVIDER + "api/deletepurchase";
    public static final String DELETE_OFFER = BASE_URL_WITH_DIVIDER + "api/deleteoffer";
    public static final String CHANGE_TO_COMPLETE_PURCHASE = BASE_URL_WITH_DIVIDER + "api/changepurchasestate";
    public static final String MY_PURCHASE_REEDIT_DETAIL = BASE_URL_WITH_DIVIDER + "api/mypurchasereedittail";
    public static final String UPDATE_MY_PURCHASE = BASE_URL_WITH_DIVIDER + "api/updatemypurchase";
    public static final String UPDATE_MY_PURCHASE_PIC = BASE_URL_WITH_DIVIDER + "api/updatemypurchasepic";
    public static final String MY_TOPIC =BASE_URL_WITH_DIVIDER + "api/mytopic";
    public static final String DELETE_TOPIC = BASE_URL_WITH_DIVIDER + "api/deletetopic";
    public static final String MY_TOPIC_PIC =  BASE_URL_WITH_DIVIDER + "api/mytopicdetail";
    public static final String UPDATE_MY_TOPIC =  BASE_URL_WITH_DIVIDER + "api/updatemytopic";
    public static final String UPDATE_MY_TOPIC_PIC =  BASE_URL_WITH_DIVIDER + "api/updatemytopicpic";
    public static final String SYS_MSG = BASE_URL_WITH_DIVIDER + "api/msglist";
    public static final String CHANGE_PASSWORD =  BASE_URL_WITH_DIVIDER + "api/changepas";
    public static final String FEEDBACK =  BASE_URL_WITH_DIVIDER + "api/feedback";
    public static final String LOGIN =  BASE_URL_WITH_DIVIDER + "api/login";
    public static final String SEND_CODE =  BASE_URL_WITH_DIVIDER + "api/sendvirefy";
    public static final String REGISTER =  BASE_URL_WITH_DIVIDER + "api/register";
    public static final String CHANGE_HEAD = BASE_URL_WITH_DIVIDER + "api/changehead";
    public static final String CHECK_NOTIFICATION = BASE_URL_WITH_DIVIDER + "api/checknotification";





    /**
     * Integers are appended in decimal with no range check, so getHomeFabric(1, 10) yields the
     * root plus "/api/homefabric?page=1&pagesize=10", and zero or negative values pass through
     * unchanged.
     */
    public static final String getHomeFabric(int page, int pagesize) {
        return HOME_FABRIC+"?page="+page+"&pagesize="+pagesize;
    }
    public static final String getHomePurchase(int page ,int pagesize) {
        return Home_PURCHASE+"?page="+page+"&pagesize="+pagesize;
    }

    /**
     * The key is percent-encoded as UTF-8, so a key of "red silk" is sent as "key=red+silk" and
     * non-ASCII characters become %XX byte escapes. A null key makes URLEncoder throw
     * NullPointerException.
     */
    public static final String getHomeFabricQuery(String key,int page, int pagesize) {
        try {
            return HOME_FABRIC_QUERY+"?page="+page+"&pagesize="+pagesize+"&key="+URLEncoder.encode(key,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Unlike most getters below, an encoding failure here ends in an unchecked exception
            // instead of returning a URL. UTF-8 is a charset every Java platform must support, so
            // this branch is not expected to run.
            throw new RuntimeException("URL编码发送错误！");
        }
    }

    /**
     * Same shape as getHomeFabricQuery, targeting the purchase query endpoint, with the same
     * encoding and failure behaviour.
     */
    public static final String getHomePurchaseQuery(String key,int page, int pagesize) {
        try {
            return HOME_PURCHASE_QUERY+"?page="+page+"&pagesize="+pagesize+"&key="+URLEncoder.encode(key,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new RuntimeException("URL编码发送错误！");
        }
    }

    /**
     * Takes no parameters and returns the constant URL with no query string.
     */
    public static final String getClafly() {
        return CLAFLY;
    }

    /**
     * All thirteen values are joined in the order written, each under its own key, with none
     * encoded here. Callers must therefore pass values already safe for a query string, and a null
     * argument appears as the literal text null.
     */
    public static final String getPostSupply(String title,String quantity, String price,
                                             String source,String sell,String name,String tell,String content,String technology,
                                             String element,String use,String accessory,String uid) {
        String url = POST_SUPPLY+"?title="+title+"&quantity="+quantity+"&price="+price+"&source="
                        +source+"&sell="+sell+"&name="+name+"&tell="+tell
                                    +"&content="+content+"&technology="+technology+"&element="
                        +element+"&use="+use+"&accessory="+accessory+"&uid="+uid;
        return url;

    }

    /**
     * The query carries id, then index, then pic; the picture string is appended exactly as
     * passed.
     */
    public static final String getPostSupplyPic(String id,String picIndex,String picString) {
        return POST_SUPPLY_PIC+"?id="+id+"&index="+picIndex+"&pic="+picString;
    }

    /**
     * order and filter are sent as integers, and wd is appended as passed, so spaces or ampersands
     * in it must already be escaped.
     */
    public static final String getSupplyPurchase(int page,int pagesize,int order, int filter, String wd) {


        return SUPPLY_PURCHASE+"?page="+page+"&pagesize="+pagesize+"&order="+order+"&filter="+filter+"&wd="+wd;
    }

    public static final String getPuchaseDetails(String id) {

        return PUCHASE_DETAILS+"?id="+id;
    }

    /**
     * Only name is percent-encoded; the other six values are appended as passed, with uid first
     * and tell last in the query.
     */
    public static final String getPuchaseOffer(String uid, String gid, String price, String quantity, String source,
                                               String name, String tell) {
        try {
            name = URLEncoder.encode(name,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return PUCHASE_OFFER+"?uid="+uid+"&gid="+gid+"&price="+price+"&quantity="+quantity+"&source="+source
                        +"&name="+name+"&tell="+tell;

    }

    /**
     * Base64 text can contain '+', '/' and '=', which carry meaning in a query string; encoding
     * turns "ab+/=" into "ab%2B%2F%3D", so the server can recover the picture bytes intact.
     */
    public static final String getPuchaseOfferPic(String id, String base64Pic, String index) {
        try {
            base64Pic = URLEncoder.encode(base64Pic,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return PUCHASE_OFFER_PIC+"?id="+id+"&pic="+base64Pic+"&index="+index;
    }

    public static final String getHotSell(int page,int pagesize) {

        return SUPPLY_HOTSELL+"?page="+page+"&pagesize="+pagesize;
    }

    /**
     * The topic argument is sent under the key "classify", not "topic", so the two names must stay
     * matched when either side changes.
     */
    public static final String getAround(int page,int pagesize, int topic) {


        return SUPPLY_AROUND_LIST+"?page="+page+"&pagesize="+pagesize+"&classify="+topic;
    }

    /**
     * Both ids are strings and are appended unencoded; uid follows id in the query.
     */
    public static final String getTopicDetail(String id, String uid) {

        return SUPPLY_TOPIC_DETAIL+"?id="+id+"&uid="+uid;

    }

    /**
     * The three free-text fields (content, title, address) are encoded; uid and topicType go in as
     * passed, with topicType sent under the key "type".
     */
    public static final String getPublishTopic(String uid, String topicType, String topicContent, String topicTitle, String address) {
        try {
            topicContent = URLEncoder.encode(topicContent,"utf-8");
            topicTitle = URLEncoder.encode(topicTitle, "utf-8");
            address = URLEncoder.encode(address,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return PUBLISH_TOPIC+"?uid="+uid+"&type="+topicType+"&content="+topicContent+"&title="
                    +topicTitle+"&address="+address;

    }

    /**
     * Arguments come in the order (picture, id, index), which differs from the other picture
     * getters, and the picture string is appended without encoding.
     */
    public static final String getPublishTopicPic(String base64pic, String id, String index) {
        return PUBLISH_TOPIC_PIC+"?pic="+base64pic+"&id="+id+"&index="+index;
    }

    /**
     * Eight of the twelve values are encoded; uid, quantity, tell and openphone are appended as
     * passed. Key order in the query follows the parameter order.
     */
    public static final String getPublishPurchase(String uid, String title, String quantity, String name, String tell,
                                                  String openphone,String content, String technology, String status,String use,String assist,String address) {
        try {
            title = URLEncoder.encode(title,"utf-8");
            name = URLEncoder.encode(name, "utf-8");
            content = URLEncoder.encode(content, "utf-8");
            technology = URLEncoder.encode(technology, "utf-8");
            status = URLEncoder.encode(status,"utf-8");
            use = URLEncoder.encode(use,"utf-8");
            assist = URLEncoder.encode(assist,"utf-8");
            address = URLEncoder.encode(address,"utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return PUBLISH_PURCHASE+"?uid="+uid+"&title="+title+"&quantity="+quantity+"&name="+name+"&tell="
                +tell+"&openphone="+openphone+"&content="+content+"&technology="+technology
                +"&status="+status+"&use="+use+"&assist="+assist+"&address="+address;

    }

    /**
     * Both the file name and the Base64 file body are encoded and sent under the keys "filename"
     * and "file".
     */
    public static final String getPublishPurchaseVoice(String id, String fileName, String base64File) {
        try {
            fileName = URLEncoder.encode(fileName,"utf-8");
            base64File = URLEncoder.encode(base64File,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return PUBLISH_PURCHASE_VOICE+"?id="+id+"&filename="+fileName+"&file="+base64File;
    }
    /**
     * Same query layout as getPostSupplyPic (id, index, pic) on the purchase picture endpoint,
     * with the picture appended as passed.
     */
    public static final String getPublishPurchasePic(String id,String picIndex,String  picString) {
        return PUBLISH_PURCHASE_PIC+"?id="+id+"&index="+picIndex+"&pic="+picString;
    }

    /**
     * The key comes last in the argument list and last in the query, and only it is encoded.
     */
    public static final String getSearchMerchant(int page,int pagesize, String key) {
        try {
            key = URLEncoder.encode(key,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        return SEARCH_MERCHANT+"?page="+page+"&pagesize="+pagesize+"&key="+key;
    }

    /**
     * sortType is sent under the key "type" and placed before the encoded key in the query.
     */
    public static final String getLookForFabric(int page, int pagesize, String key, int sortType) {
        try {
            key = URLEncoder.encode(key,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return LOOKFOR_FABRIC+"?page="+page+"&pagesize="+pagesize+"&type="+sortType+"&key="+key;


    }

    public static final String getSupplyDetail(String id) {

        return SUPPLY_DETAIL+"?id="+id;
    }

    /**
     * userid is sent under the key "uid". date and name are encoded, so a space in the date
     * arrives as '+' and a slash as %2F; id, quantity and tell are appended as passed.
     */
    public static final String getBuySupplyFabric(String id, String userid, String quantity, String date,
                                                  String name, String tell) {
        try {
            date = URLEncoder.encode(date,"utf-8");
            name = URLEncoder.encode(name,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return BUY_SYPPLY_FABRIC+"?id="+id+"&uid="+userid+"&quantity="+quantity+"&date="
                +date+"&name="+name+"&tell="+tell;
    }

    public static final String getLowSell(int page, int pagesize) {

        return SUPPLY_LOWSELL+"?page="+page+"&pagesize="+pagesize;
    }

	/**
	 * Builds the profile lookup URL from a string uid with no encoding.
	 */
	public static final String getUserInfo(String uid) {
		return USER_INFO+"?uid="+uid;
	}
	
	/**
	 * name, goods and introduce are encoded; uid, sex, identify and openphone are appended as
	 * passed.
	 */
	public static final String getModifyUserInfo(String uid, String name, String sex, String identify,
													String openphone, String goods, String introduce) {
		try {
			name = URLEncoder.encode(name,"utf-8");
            goods = URLEncoder.encode(goods,"utf-8");
            introduce = URLEncoder.encode(introduce, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return MODIFY_USER_INFO+"?uid="+uid+"&name="+name+"&sex="+sex+"&identify="
				+identify+"&openphone="+openphone+"&goods="+goods+"&introduce="+introduce;
	}

    /**
     * The integer id makes encoding unnecessary; getDeleteSupply(15) yields
     * ".../api/deletesupply?id=15".
     */
    public static final String getDeleteSupply(int id) {
        return DELETE_SUPPLY +"?id="+id;
    }

    /**
     * Sends both the record id and the target state as integers; the meaning of each state value
     * is decided by the server.
     */
    public static final String getChangeSupllyOnline(int id, int state) {
        return CHANGE_SUPPLY_ONLINE+"?id="+id+"&state="+state;
    }

    /**
     * getMyFabric, getMyPurchase and getMyTopic build the same four-parameter query and differ
     * only in endpoint path.
     */
    public static final String getMyFabric(int uid,int page, int pagesize, int state) {
        return MYFABRIC+"?uid="+uid+"&page="+page+"&pagesize="+pagesize+"&state="+state;
    }

    /**
     * Unlike the "my" list getters, the id here is a string and no state parameter is sent.
     */
    public static final String getPurchaseInfoList(String id, int page, int pagesize) {
        return PURCHASE_INFO_LIST+"?id="+id+"&page="+page+"&pagesize="+pagesize;
    }

    public static final String getDeletePurchaseInfo(int id) {
        return DELETE_PURCHASE_INFO+"?id="+id;
    }

    public static final String getMyFabricDetail(String id) {
        return MY_FABRIC_DETAIL+"?id="+id;
    }

    /**
     * Eight of the fourteen values are encoded: title, technology, status, uses, assist,
     * priceUnit, name and content. id, quantity, price, source, sell and tell go in as passed, and
     * priceUnit keeps its mixed-case key.
     */
    public static final String getUpdateMyFabric(String id, String title, String technology, String status,
                                                 String uses, String assist, String quantity, String price,
                                                 String priceUnit, String source, String sell, String name,
                                                 String tell, String content) {
        try {
            title = URLEncoder.encode(title,"utf-8");
            technology = URLEncoder.encode(technology, "utf-8");
            status = URLEncoder.encode(status, "utf-8");
            uses = URLEncoder.encode(uses,"utf-8");
            assist = URLEncoder.encode(assist, "utf-8");
            priceUnit = URLEncoder.encode(priceUnit, "utf-8");
            name = URLEncoder.encode(name,"utf-8");
            content = URLEncoder.encode(content,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return UPDATE_MY_FABRIC+"?id="+id+"&title="+title+"&technology="+technology+"&status="+status+"&uses="
                +uses+"&assist="+assist+"&quantity="+quantity+"&price="+price+"&priceUnit="
                +priceUnit+"&source="+source+"&sell="+sell+"&name="+name+"&tell="+tell+"&content="+content;

    }

    /**
     * The picture string is encoded inside this getter, so callers pass raw Base64 here, whereas
     * getPostSupplyPic and getPublishPurchasePic append theirs as given.
     */
    public static final String getUpdateMyFabricPic(String id, String picIndex, String picString) {
        try {
            picString = URLEncoder.encode(picString,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return UPDATE_MY_FABRIC_PIC+"?id="+id+"&index="+picIndex+"&pic="+picString;
    }

    /**
     * Same query shape as getMyFabric, aimed at the purchase list endpoint.
     */
    public static final String getMyPurchase(int uid,int page, int pagesize, int state) {
        return MYPURCHASE+"?uid="+uid+"&page="+page+"&pagesize="+pagesize+"&state="+state;
    }

    public static final String getMyPurchaseDetail(String id) {
        return MY_PURCHASE_DETAIL+"?id="+id;
    }
    /**
     * Pages through offers for one purchase, identified by a string id.
     */
    public static final String getOfferList(String id, int page, int pagesize) {
        return OFFER_LIST+"?id="+id+"&page="+page+"&pagesize="+pagesize;
    }

    /**
     * getDeletePurchase, getDeleteOffer and getDeleteTopic each send a single integer id to their
     * own endpoint.
     */
    public static final String getDeletePurchase(int id) {
        return DELETE_PURCHASE+"?id="+id;
    }

    public static final String getDeleteOffer(int id) {
        return DELETE_OFFER+"?id="+id;
    }

    /**
     * Only the id is sent; the endpoint itself carries the state change, so no state value is
     * passed.
     */
    public static final String getChangeToCompletePurchase(String id) {
        return CHANGE_TO_COMPLETE_PURCHASE+"?id="+id;
    }

    public static final String getMyPurchaseReeditDetail(String id) {
        return MY_PURCHASE_REEDIT_DETAIL+"?id="+id;
    }

    /**
     * Seven of the eleven values are encoded; id, quantity, open and tell go in as passed. The
     * phone-visibility flag uses the key "open" here, not "openphone" as in getPublishPurchase.
     */
    public static final String getUpdateMyPurchase(String id, String title, String technology, String status,
                                                   String uses, String assist, String quantity, String open,
                                                   String name, String tell, String content) {
        try {
            title = URLEncoder.encode(title,"utf-8");
            technology = URLEncoder.encode(technology, "utf-8");
            status = URLEncoder.encode(status, "utf-8");
            uses = URLEncoder.encode(uses,"utf-8");
            assist = URLEncoder.encode(assist, "utf-8");
            name = URLEncoder.encode(name,"utf-8");
            content = URLEncoder.encode(content,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return UPDATE_MY_PURCHASE+"?id="+id+"&title="+title+"&technology="+technology+"&status="+status+"&uses="
                +uses+"&assist="+assist+"&quantity="+quantity+"&open="+open+"&name="
                +name+"&tell="+tell+"&content="+content;
    }

    /**
     * Encodes the picture string itself, like getUpdateMyFabricPic, with the same id, index, pic
     * key order.
     */
    public static final String getUpdateMyPurchasePic(String id, String picIndex, String picString) {
        try {
            picString = URLEncoder.encode(picString,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return UPDATE_MY_PURCHASE_PIC+"?id="+id+"&index="+picIndex+"&pic="+picString;
    }

    /**
     * Same four-parameter list query as getMyFabric, on the topic endpoint.
     */
    public static final String getMyTopic(int uid,int page, int pagesize, int state) {
        return MY_TOPIC+"?uid="+uid+"&page="+page+"&pagesize="+pagesize+"&state="+state;
    }

    public static final String getDeleteTopic(int id) {
        return DELETE_TOPIC+"?id="+id;
    }

    /**
     * Despite the getter name, the URL targets the topic detail path and sends only the id.
     */
    public static final String getMyTopicPic(String id) {
        return MY_TOPIC_PIC+"?id="+id;
    }

    /**
     * category is an integer and needs no encoding; title and content are encoded.
     */
    public static final String getUpdateMyTopic(String id, String title, int category, String content) {
        try {
            title = URLEncoder.encode(title,"utf-8");
            content = URLEncoder.encode(content, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return UPDATE_MY_TOPIC+"?id="+id+"&title="+title+"&category="+category+"&content="+content;
    }

    /**
     * Encodes the picture string before appending, matching the other update picture getters.
     */
    public static final String getUpdateMyTopicPic(String id, String picIndex, String picString) {
        try {
            picString = URLEncoder.encode(picString,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return UPDATE_MY_TOPIC_PIC+"?id="+id+"&index="+picIndex+"&pic="+picString;
    }

    /**
     * Pages through messages for one user; all three values are integers.
     */
    public static final String getSysmsg(int uid, int page, int pagesize) {

        return SYS_MSG+"?uid="+uid+"&page="+page+"&pagesize="+pagesize;
    }

    /**
     * All three password strings are encoded, so characters such as '&' or '=' cannot split the
     * query; "a&b" is sent as "a%26b".
     */
    public static final String getChangePassword(int uid, String oldp, String newp, String agap) {

        try {
            oldp = URLEncoder.encode(oldp,"utf-8");
            newp = URLEncoder.encode(newp, "utf-8");
            agap = URLEncoder.encode(agap,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return CHANGE_PASSWORD+"?uid="+uid+"&oldp="+oldp+"&newp="+newp+"&agap="+agap;
    }

    /**
     * The feedback text is encoded and sent under the key "text".
     */
    public static final String getFeedback(int uid, String feedback) {

        try {
            feedback = URLEncoder.encode(feedback,"utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return FEEDBACK+"?uid="+uid+"&text="+feedback;
    }

    /**
     * Both phone and password are encoded before being placed in the query.
     */
    public static final String getLogin(String phone, String password) {

        try {
            phone = URLEncoder.encode(phone,"utf-8");
            password = URLEncoder.encode(password,"utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return LOGIN+"?phone="+phone+"&password="+password;
    }

    /**
     * The phone number is sent under the key "dst" and appended as passed.
     */
    public static final String getSendCode(String phone) {
        return SEND_CODE+"?dst="+phone;
    }

    /**
     * Only the password is encoded; phone and the verification code are appended as passed.
     */
    public static final String getRegister(String phone, String password, String code) {

        try {

            password = URLEncoder.encode(password,"utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        return REGISTER+"?phone="+phone+"&password="+password+"&code="+code;
    }

    /**
     * The user id is sent under the key "id", not "uid", and the picture string is appended as
     * passed.
     */
    public static final String getChangeHead(int uid, String pic) {
        return CHANGE_HEAD+"?id="+uid+"&pic="+pic;
    }

    /**
     * The four preference strings are encoded; uid is an integer and is appended as-is, giving the
     * query order uid, technology, element, use, accessory.
     */
    public static final String getCheckNotification(int uid, String technology, String element,
                                                    String use, String accessory) {

        try {
            technology = URLEncoder.encode(technology,"utf-8");
            element = URLEncoder.encode(element,"utf-8");
            use = URLEncoder.encode(use,"utf-8");
            accessory = URLEncoder.encode(accessory,"utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return CHECK_NOTIFICATION+"?uid="+uid+"&technology="+technology+"&element="+element+"&use="+use+"&accessory="+accessory;
    }


}
