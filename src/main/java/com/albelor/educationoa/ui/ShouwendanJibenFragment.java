/*
 * Shows the basic fields of one received document and the names of its attachments, and saves a
 * tapped attachment to external storage before opening it. onCreateView fills the views from the
 * DTO given to the constructor, and the attachment list drives both the adapter rows and the click
 * lookup. A row click passes that attachment's id to getAttach, which starts a MyTask request
 * bound to handler. handleMessage hands the first returned record to createFile. createFile
 * decodes the Base64 content into EducationOA/attachment on external storage and then calls
 * Utils.openFile.
 */
package com.albelor.educationoa.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.R;
import com.albelor.educationoa.dto.AttachDataDto;
import com.albelor.educationoa.dto.AttachDto;
import com.albelor.educationoa.dto.GongwenAttachListDto;
import com.albelor.educationoa.dto.ShouwendanJibenDataDto;
import com.albelor.educationoa.dto.ShouwendanJibenDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kobjects.base64.Base64;

public class ShouwendanJibenFragment extends Fragment{
	//公文基本信息
	private Context context;
	/**
	 * Set only by the two-argument constructor; with the no-argument constructor it stays null, so
	 * onCreateView skips init and the inflated layout stays empty.
	 */
	private ShouwendanJibenDto shouwendanJibenDto;
	private ShouwendanJibenDataDto shouwendanJibenDataDto;
	/**
	 * Its order matches the adapter's name list, so a clicked row position indexes straight into
	 * it.
	 */
	private List<GongwenAttachListDto> attachList = new ArrayList<GongwenAttachListDto>();
	//收文单基本信息
	private TextView catgName,docTitle,docNum,deptName,createDate,initDocNum;
	private MyListView attachListview;
	
	public ShouwendanJibenFragment(){
		
	}
	
	public  ShouwendanJibenFragment(Context context,ShouwendanJibenDto shouwendanJibenDto){
		this.context=context;
		this.shouwendanJibenDto=shouwendanJibenDto;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.shouwendan_jiben_fragment, null);
		if(shouwendanJibenDto!=null){
			init(view);
		}
		return view;
	}
	/****
	 * 初始化
	 */
	public void init(View view){
		//公文基本信息
		if(shouwendanJibenDto.getCurAppUser().size()>0){
			// Only the first record is shown; an empty list falls back to a fresh
			// ShouwendanJibenDataDto so the setText calls below still have an object to read.
			shouwendanJibenDataDto=shouwendanJibenDto.getCurAppUser().get(0);
		}else{
			shouwendanJibenDataDto=new ShouwendanJibenDataDto();
		}
		// Must be assigned before the adapter is created, because getAttachList builds the row
		// names from this field.
		attachList=shouwendanJibenDto.getAttachList();
		
		//收文单基本信息
		catgName=(TextView) view.findViewById(R.id.catgName);
		docTitle=(TextView) view.findViewById(R.id.docTitle);
		docNum=(TextView) view.findViewById(R.id.docNum);
		deptName=(TextView) view.findViewById(R.id.deptName);
		createDate=(TextView) view.findViewById(R.id.createDate);
		initDocNum=(TextView) view.findViewById(R.id.initDocNum);
		attachListview=(MyListView) view.findViewById(R.id.attachList);
		attachListview.setAdapter(new AttachAdapter(context, getAttachList()));
		catgName.setText(shouwendanJibenDataDto.getCatgName());
		docTitle.setText(shouwendanJibenDataDto.DocTitle);
		docNum.setText(shouwendanJibenDataDto.DocNum);
		deptName.setText(shouwendanJibenDataDto.getDeptName());
		createDate.setText(shouwendanJibenDataDto.CreateDate);
		initDocNum.setText(shouwendanJibenDataDto.InitDocNum);
		
		attachListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,int position, long id) {
				// Row position equals the index in attachList, because getAttachList copied the
				// names in list order.
				getAttach(attachList.get(position).getAttachId());
			}
		});
	}
	/****
	 * 把附件列表加到List里
	 * @return
	 */
	public List<String> getAttachList(){
		// A new list is built, so changeData clearing the adapter's list leaves attachList
		// untouched.
		List<String> attachList2=new ArrayList<String>();
		for(GongwenAttachListDto gongwenAttachListDto:attachList){
			attachList2.add(gongwenAttachListDto.getAttachName());
		}
		return attachList2;
	}
	/****
	 * 附件列表的Adapter
	 */
	class AttachAdapter extends BaseAdapter {
		private List<String> list;
		private Context context;
		public AttachAdapter(Context context,List<String> list){
			this.context=context;
			this.list=list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public String getItem(int position) {
			if(list!=null){
				return list.get(position);
			}
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/***
		 * 改变list集合内容
		 * @param data
		 */
		public void changeData(List<String> data){
			// A null argument is ignored and the current rows stay; any other list replaces the
			// contents in place and redraws.
			if(data==null){
				return ;
			}
			list.clear();
			list.addAll(data);
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			String myDocs=list.get(position);
					// Reuses a recycled row when one is given, keeping its TextView in the tag so
					// findViewById runs once per row view.
					if (convertView == null) {
						convertView = LayoutInflater.from(context).inflate(R.layout.attach_list_item, null);
						holder = new ViewHolder();
						holder.attachName=(TextView) convertView.findViewById(R.id.attach_name);
						convertView.setTag(holder);
					} else {
						holder=(ViewHolder) convertView.getTag();
					}
					/*将内容放到TextView显示*/
					holder.attachName.setText(myDocs);
			return convertView;
		}

		class ViewHolder {
			public TextView attachName;
		}

	}
	/*****
	 * 获取附件
	 */
	public void getAttach(String attachId){
		Map<String, String> map=new HashMap<String, String>();
		map.put("strid", attachId);
		// The attachment id goes under the key "strid"; the request is given handler, so its reply
		// is processed in handleMessage below.
		new MyTask<AttachDto>(context, AttachDto.class, handler,map,"GetFlow_AttachJsonResult").execute("GetFlow_AttachJson");
	}
	/*****
	 * 处理附件返回结果
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AttachDto dto=(AttachDto) msg.obj;
			// Success is the string "1"; a successful reply with no records does nothing, and any
			// other value shows the status text as a toast.
			if(dto.getSuccess().equals("1")){
				if(dto.getCurAppUser().size()>0){
					AttachDataDto attachDataDto=dto.getCurAppUser().get(0);
					createFile(attachDataDto);
				}
			}else{
				Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT).show();
			}
		}
	};
	/*****
	 * 创建文件
	 */
	public void createFile(AttachDataDto attachDataDto){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			// Created on demand; a saved file replaces any earlier file of the same name in this
			// directory.
			File file = new File(Environment.getExternalStorageDirectory().getPath()+ "/EducationOA/attachment");
			if(!file.exists()){
				file.mkdirs();
			}
			File f = new File(file, attachDataDto.getFileName());
			// Names that resolve outside the attachment directory are refused silently, e.g.
			// "../x.doc" canonicalises to the parent folder and fails the prefix test.
			if(!isInDirectory(file, f)){
				return;
			}
			if(f.exists()){
				f.delete();
			}
			// The whole decoded file is held in memory and then copied out in 2048-byte chunks.
			InputStream input = new ByteArrayInputStream(Base64.decode(attachDataDto.getFiles()));
			FileOutputStream fileOut = null;
			try {
				f.createNewFile();
				fileOut = new FileOutputStream(f);
				final byte[] buf = new byte[2048];
				int len = -1;
				while ((len = input.read(buf)) != -1) {
					fileOut.write(buf, 0, len);
				}
				fileOut.flush();
				fileOut.close();
				Toast.makeText(context, "文件保存在"+file+"/"+f.getName(), Toast.LENGTH_SHORT).show();
				/****调用Utils的打开文件方法***/
				Utils.openFile(f,context);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// A partly written file is deleted on failure so no truncated copy stays behind.
				f.delete();
				Toast.makeText(context, "文件保存失败!", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
				f.delete();
				Toast.makeText(context, "文件保存失败!", Toast.LENGTH_SHORT).show();
			} finally {
				// Runs on every path, so the stream is closed even when writing throws.
				Utils.close(fileOut);
			}
		} else {
			Toast.makeText(context, "找不到SD卡!", Toast.LENGTH_SHORT).show();
		}
	}

	private static boolean isInDirectory(File dir, File f) {
		try {
			String base = dir.getCanonicalPath();
			// Appending the separator stops a sibling such as ".../attachment2/x" from passing the
			// prefix test; an IOException while resolving counts as outside.
			return f.getCanonicalPath().startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
