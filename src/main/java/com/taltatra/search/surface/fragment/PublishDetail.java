/*
 * Collects the details of a supply or demand listing: title, quantity, price, goods source, sale
 * status, contact, description, and four category attributes returned by GeneralClassify. The
 * finish button validates the fields, URL-encodes the text ones and posts the listing. On code
 * 200, uploadPic sends the pictures passed in the arguments "f0".."f(n-1)", where n is "pics". It
 * works one at a time by recursion from each response. Each picture goes as a resized temporary
 * copy, and a retry dialog appears on network errors. After the last picture it removes
 * SupplyPublish and itself and shows DetailFinish. The static self refers to the instance while it
 * is attached.
 */
package com.taltatra.search.surface.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.taltatra.search.R;
import com.taltatra.search.app.AppBaseFragment;
import com.taltatra.search.app.AppLogin;
import com.taltatra.search.app.AppURL;
import com.taltatra.search.bean.ResultBean;
import com.taltatra.search.bean.SupplyResultBean;
import com.taltatra.search.library.colortoast.AppMsg;
import com.taltatra.search.surface.activity.GeneralClassify;
import com.taltatra.search.utils.Base64Utils;
import com.taltatra.search.utils.BitmapUtils;
import com.taltatra.search.utils.HttpUtils;
import com.taltatra.search.utils.RegUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * 内容：发布供求的详情输入页面
 */
public class PublishDetail extends AppBaseFragment implements View.OnClickListener{

	/**
	 * Set in onAttach and cleared in onDetach, so it is null whenever no instance is attached.
	 */
	public static PublishDetail self=null;//当前附着的本Fragment实例
	private FragmentActivity activity;
	private ImageView back;//返回按钮
	private Button finish;//完成按钮
	private TextView category;//类别
	private CheckBox sell1,sell2;//销售状态
	private RadioGroup sourcerg;//货物来源
	//条款输入
	private EditText title;//标题
	private EditText supplyQuantity;//供求数量
	private EditText price;//价格
	private TextView priceDanwei;//价格单位
	private EditText name;//姓名
	private EditText tell;//联系电话
	private EditText content;//详情描述
	
	//供求类别----属性
	public String stechnology="";//加工工艺
	public String selement="";//成分元素
	public String saccessory="";//配套设备
	public String suse="";//用途
	
	private int source=1;//货物来源----默认为1(现货),0期货
	/**
	 * Set to 0 when neither box is checked.
	 */
	private int sell=1;//销售状态----默认1(热卖),2降价
	private int fragmentContainerId=R.id.supply_container;//添加Fragment到的容器ID
	/**
	 * Read from the "pics" argument; 0 (also the getInt default when absent) means nothing is
	 * uploaded.
	 */
	private int fileNum=0;//文件数量
	/**
	 * Suffix of the next "f" argument key to read; uploadPic advances it before sending.
	 */
	private int fileIndex=0;//正在上传第几文件
	
	public ProgressDialog p=null;//加载进度条
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=(FragmentActivity) activity;
		self = PublishDetail.this;
	}
	@Override
	public void onDetach() {
		super.onDetach();
		self=null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View layout=inflater.inflate(R.layout.publish_detail_fragment, container, false);//加载布局

		fileNum=getArguments().getInt("pics");//文件数量
		fileIndex=0;//正在上传第几文件
		
		p=new ProgressDialog(activity);//加载进度条
		p.setCancelable(false);
		// The title starts at "0/N" and is advanced by each successful upload.
		p.setTitle("正在上传图片："+fileIndex+"/"+fileNum);
		
		back=(ImageView) layout.findViewById(R.id.detail_back);
		back.setOnClickListener(this);
		finish=(Button) layout.findViewById(R.id.detail_finish);
		finish.setOnClickListener(this);
		title=(EditText) layout.findViewById(R.id.detail_title);
		category=(TextView) layout.findViewById(R.id.detail_category);
		category.setOnClickListener(this);
		supplyQuantity=(EditText) layout.findViewById(R.id.detail_quantity);
		price=(EditText) layout.findViewById(R.id.detail_price);
		priceDanwei=(TextView) layout.findViewById(R.id.detail_pricedanwei);
		priceDanwei.setOnClickListener(this);
		sourcerg=(RadioGroup) layout.findViewById(R.id.detail_sourcegr);
		((RadioButton)sourcerg.getChildAt(0)).setChecked(true);//默认选中现货
		sourcerg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than detail_nowgoods yields 0.
				source=checkedId==R.id.detail_nowgoods?1:0;
			}
		});
		sell1 = (CheckBox) layout.findViewById(R.id.detail_hot);
		sell2 = (CheckBox) layout.findViewById(R.id.detail_low);
		sell1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both boxes use the same rule: checking one clears the other, so at most one
				// stays on. sell is then derived with hot taking priority: hot gives 1, low gives
				// 2, and none gives 0.
				if(sell1.isChecked()&&sell2.isChecked()){
					sell2.setChecked(false);
				}
				if(sell1.isChecked()){
					sell=1;
				}else if(sell2.isChecked()){
					sell=2;
				}else{
					sell=0;
				}
				Log.e("",sell+"");
			}
		});
		sell2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sell1.isChecked()&&sell2.isChecked()){
					sell1.setChecked(false);
				}
				if(sell1.isChecked()){
					sell=1;
				}else if(sell2.isChecked()){
					sell=2;
				}else{
					sell=0;
				}
				Log.e("",sell+"");
				
			}
		});
		// setChecked does not fire the click listeners, so sell keeps its default of 1, which
		// matches this state.
		sell1.setChecked(true);
		name=(EditText) layout.findViewById(R.id.detail_name);
		tell=(EditText) layout.findViewById(R.id.detail_tell);
		content=(EditText) layout.findViewById(R.id.detail_desc);
		
		return layout;
	}

	/**
	 * @param file 传入的文件
	 * @return 图片的Base64String（已URL编码）
	 */
	private String getPic(File file){
		String base64Pic = null;
		try {
			// Base64 text can contain '+', '/' and '='. URL encoding escapes them before the value
			// goes into the request built by AppURL. The platform always supports UTF-8, so the
			// catch is not expected to run; if it did, null would be returned.
			base64Pic = URLEncoder.encode(Base64Utils.encodeBase64File(file),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return base64Pic;
	}
	
	/**
	 * 上传图片
	 * @param supplyId 要上传图片的供应信息的ID
	 */
	public void uploadPic(final int supplyId){
		if(fileIndex<fileNum){
			// The post-increment reads key "f"+fileIndex and then advances it, so fileIndex-1
			// below is the slot being sent. For example, the first call reads "f0" and sends index
			// "0".
			File picked=(File) getArguments().getSerializable("f"+(fileIndex++));
			// mkdir creates only this last directory level.
			String savePath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/uploads/";
			File file = new File(savePath);
			if (!file.exists()) {
				file.mkdir();
			}
			// A temporary resized copy named by the current milliseconds, so the source file is
			// left untouched. It is deleted after a successful upload or a network error (a retry
			// writes a new copy).
			final File uploadFile=new File(file,new Date().getTime()+".jpg");
			// Only the resized copy is encoded and sent; the picked file is left as it is.
			BitmapUtils.transImage(picked,uploadFile,426, 320, 100);
			HttpUtils.HTTP.doJsonConnection(AppURL.getPostSupplyPic(String.valueOf(supplyId),String.valueOf(fileIndex-1),String.valueOf(getPic(uploadFile))),new HttpUtils.JsonConnectionListener<ResultBean>(ResultBean.class) {
				@Override
				public void onResponse(ResultBean jsonBean) {
					if(jsonBean.getCode()==200){
						// fileIndex has already advanced, so the title shows the count done. For
						// example, after the first of three it reads "1/3".
						p.setTitle("正在上传图片："+fileIndex+"/"+fileNum);
						System.gc();
						// A successful upload deletes the temporary copy before moving on to the
						// next picture.
						uploadFile.delete();
						uploadPic(supplyId);
					}else{
						p.dismiss();
						AppMsg.makeText(getActivity(), "上传失败", AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
					}
				}
				
				@Override
				public void onError(Exception e) {
					uploadFile.delete();
					final AlertDialog ad=new AlertDialog.Builder(getActivity()).create();
					// hide, not dismiss, so the same dialog can be shown again on retry; cancel
					// dismisses it for good.
					p.hide();
					ad.setCancelable(false);
					ad.setTitle("上传图片过程中遇到网络异常");
					// The failed picture was already counted by the increment, so fileIndex-1 is
					// the number that succeeded. For example, a failure on the third picture shows
					// 2.
					ad.setMessage("已成功上传"+(fileIndex-1)+"张图片\n需要继续重试上传吗？");
					ad.setButton(AlertDialog.BUTTON_POSITIVE, "重试", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ad.dismiss();
							p.show();
							// Stepping back makes the retry read the same "f" key again and write
							// a fresh temporary copy.
							fileIndex--;
							uploadPic(supplyId);
						}
					});
					ad.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							p.dismiss();
							ad.dismiss();
						}
					});
					ad.show();
				}
			});
		}else{
			// Also reached at once when fileNum is 0, right after the listing is posted.
			p.dismiss();
			FragmentManager fm=activity.getSupportFragmentManager();
			FragmentTransaction ft=fm.beginTransaction();
			// SupplyPublish is removed in its own transaction, committed before this fragment
			// removes itself and DetailFinish is added.
			Fragment spf=fm.findFragmentByTag(SupplyPublish.class.getName());
			if(spf!=null){
				ft.remove(spf);
			}
			ft.commit();
			removeFragment(this);
			DetailFinish dff=new DetailFinish();
			addFragment(dff, fragmentContainerId, dff.getClass().getName());
		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_back://返回操作
			removeFragment(this);
			break;
		
		case R.id.detail_finish://完成按钮--提交供求的全部属性
			try {
				//属性值判断----先处理汉字成URLEncoder
				String Title=URLEncoder.encode(title.getText().toString(),"utf-8");
				String Quantity=supplyQuantity.getText().toString();
				String Price=price.getText().toString();
				String Source=String.valueOf(source);//货物来源---1现货
				String Choice=String.valueOf(sell);//现价-热卖状态---2降价
				String Person=URLEncoder.encode(name.getText().toString(),"utf-8");//联系人
				String Tell=tell.getText().toString();//电话
				String Content=URLEncoder.encode(content.getText().toString(),"utf-8");//描述
				String technology=URLEncoder.encode(stechnology,"utf-8");
				String element=URLEncoder.encode(selement,"utf-8");
				String use=URLEncoder.encode(suse,"utf-8");
				String accessory=URLEncoder.encode(saccessory,"utf-8");
				String uid=String.valueOf(AppLogin.uid);
				
				// Checks run in order and stop at the first failure. break leaves the switch after
				// one message, so nothing is posted.
				if(Title.equals("")){
					AppMsg.makeText(getActivity(), "请输入标题",AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
					break;
				}else if(Quantity.equals("")){
					AppMsg.makeText(getActivity(),"请输入数量", AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
					break;
				}else if(!RegUtils.isQuantity(Quantity)){
					AppMsg.makeText(getActivity(),"请输入合法的数量", AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
					break;
				}else if(Price.equals("")){
					AppMsg.makeText(getActivity(), "请输入价格",AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
					break;
				}else if(!RegUtils.isPrice(Price)){
					AppMsg.makeText(getActivity(),"请输入合法的价格", AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
					break;
				}else if(Person.equals("")){
					AppMsg.makeText(getActivity(), "请输入名字",AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
					break;
				}else if(Tell.equals("")){
					AppMsg.makeText(getActivity(), "请输入电话号码",AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
					break;
				}else if(!RegUtils.isPhone(Tell)){
					AppMsg.makeText(getActivity(), "请输入正确的电话号码",AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
					break;
				}else if(Content.equals("")){
					AppMsg.makeText(getActivity(), "请填写内容描述",AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
					break;
				}else if(category.getText().toString().equals("")){
					AppMsg.makeText(getActivity(), "请选择分类",AppMsg.STYLE_ALERT).setLayoutGravity(Gravity.BOTTOM).show();
					break;
				}
				
				// SupplyPublish is removed as soon as validation passes, before the listing is
				// posted.
				removeFragment(findFragment(SupplyPublish.class.getName()));
				
				HttpUtils.HTTP.doJsonConnection(AppURL.getPostSupply(Title,Quantity,Price,Source,Choice,Person,Tell,Content,technology,element,use,accessory,uid), new HttpUtils.JsonConnectionListener<SupplyResultBean>(SupplyResultBean.class) {
					@Override
					public void onResponse(SupplyResultBean jsonBeans) {
						if(jsonBeans.getCode()==200){
							PublishDetail.this.p.show();
							uploadPic(jsonBeans.getId());
						}
					}
				});
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		
		case R.id.detail_category://类别（分类）
			Intent intent=new Intent(getActivity(),GeneralClassify.class);
			// The extra marks this screen as the caller. Request code 1 is the one
			// onActivityResult matches.
			intent.putExtra("PublishDetailFragment", "PublishDetailFragment");
			startActivityForResult(intent, 1);
			break;
			
		case R.id.detail_pricedanwei://价格选择单位
			View view=View.inflate(getActivity(), R.layout.general_miter_popupwindow, null);
			final PopupWindow popupWindow=new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			TextView mi=(TextView) view.findViewById(R.id.miter_mi);
			TextView limi=(TextView) view.findViewById(R.id.miter_limi);
			mi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both options write their own text into the unit label and close the popup.
					priceDanwei.setText(((TextView)v).getText().toString());
					popupWindow.dismiss();
				}
			});
			limi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					priceDanwei.setText(((TextView)v).getText().toString());
					popupWindow.dismiss();
				}
			});
			popupWindow.showAsDropDown(v, -20, 0);
			break;
		
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the GeneralClassify launch. A null result (back) keeps the previous
		// attributes and label.
		if(requestCode==1){
			if(data!=null){
				stechnology=data.getStringExtra("technology");
				selement=data.getStringExtra("element");
				suse=data.getStringExtra("use");
				saccessory=data.getStringExtra("accessory");
				// The label joins the four attributes with commas. Its text being non-empty is
				// what satisfies the category check on finish.
				category.setText(stechnology+","+selement+","+suse+","+saccessory);
			}
		}
	}
}
