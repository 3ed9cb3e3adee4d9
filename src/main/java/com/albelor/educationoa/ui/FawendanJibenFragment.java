/*
 * Shows the basic details of one document and lists its attachments by name. Tapping an attachment
 * asks the server for it through MyTask. The handler gets back an AttachDto and passes its first
 * record to createFile. createFile decodes the Base64 content into a file under
 * EducationOA/attachment on external storage and opens it. The document DTO must come in through
 * the two-argument constructor before the view is created.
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

import com.albelor.educationoa.dto.AttachDataDto;
import com.albelor.educationoa.dto.AttachDto;
import com.albelor.educationoa.dto.FawendanJibenDataDto;
import com.albelor.educationoa.dto.FawendanJibenDto;
import com.albelor.educationoa.dto.GongwenAttachListDto;
import com.albelor.educationoa.service.MyTask;
import com.albelor.educationoa.service.Utils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kobjects.base64.Base64;

public class FawendanJibenFragment extends Fragment {
	/**
	 * Set only by the two-argument constructor; when it is null, onCreateView returns the inflated
	 * layout with no fields filled in.
	 */
	private FawendanJibenDto fawendanJibenDto;
	private FawendanJibenDataDto fawendanJibenDataDto; 
	/**
	 * Replaced in init by the DTO's attachment list. Adapter rows are built from it in the same
	 * order, so a clicked row position is also an index into this list.
	 */
	private List<GongwenAttachListDto> attachList = new ArrayList<GongwenAttachListDto>();
	private TextView docTitle;
	private TextView deptName;
	private TextView userName;	
	private TextView createDate;
	private TextView docNum;
	private TextView docKey;
	private MyListView attachListview;
	private Context context;
	
	/**
	 * Gets the result of the attachment request. A success flag of "1" with at least one record
	 * saves and opens the first record. Success with no records does nothing. Any other flag shows
	 * the server's status text.
	 */
	private Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AttachDto attachDto = (AttachDto)msg.obj;
			if (attachDto.getSuccess().equals("1"))
			{
				if (attachDto.getCurAppUser().size()>0)
				{
					AttachDataDto attachDataDto = attachDto.getCurAppUser().get(0);
					createFile(attachDataDto);
				}
			}
			else
			{
				Toast.makeText(context, attachDto.getStatus(), Toast.LENGTH_SHORT).show();
			}
		}
		
	};
	
	/**
	 * Leaves fawendanJibenDto and context null, so onCreateView skips init and the fields stay
	 * blank.
	 */
	public FawendanJibenFragment(){}
	
	public FawendanJibenFragment(Context context, FawendanJibenDto fawendanJibenDto) {
		this.context = context;
		this.fawendanJibenDto = fawendanJibenDto;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fawendan_jiben_fragment, null);
		if (fawendanJibenDto != null) {
			init(view);
		}
		return view;
	}
	
	public void init(View view)
	{
		// Uses the first record, or an empty DTO when there is none, so the setText calls below
		// always get an object.
		if(fawendanJibenDto.getCurAppUser().size()>0)
		{
			fawendanJibenDataDto = fawendanJibenDto.getCurAppUser().get(0);
		}
		else
		{
			fawendanJibenDataDto = new FawendanJibenDataDto();
		}
		
		attachList = fawendanJibenDto.getAttachList();
		docTitle = (TextView) view.findViewById(R.id.docTitle);
		deptName = (TextView) view.findViewById(R.id.deptName);
		userName = (TextView) view.findViewById(R.id.userName);
		createDate = (TextView) view.findViewById(R.id.createDate);
		docNum = (TextView) view.findViewById(R.id.docNum);
		docKey = (TextView) view.findViewById(R.id.docKey);
		attachListview = (MyListView)view.findViewById(R.id.attachList);
		attachListview.setAdapter(new AttachAdapter(context, getAttachList()));
		attachListview.setFocusable(false);
		docTitle.setText(fawendanJibenDataDto.getDocTitle());	
		deptName.setText(fawendanJibenDataDto.getDeptName());
		userName.setText(fawendanJibenDataDto.getUserName());
		createDate.setText(fawendanJibenDataDto.getCreateDate());
		docNum.setText(fawendanJibenDataDto.getDocNum());
		docKey.setText(fawendanJibenDataDto.getDocKey());
		attachListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position lines up with attachList because getAttachList copies the names in list
				// order.
				getAttach(attachList.get(position).getAttachId());
			}
		});
	}
	
	public List<String> getAttachList()
	{
		List<String> result = new ArrayList<String>();
		for(GongwenAttachListDto dto:attachList)
		{
			 result.add(dto.getAttachName());
		}
		return result;
	}
	
	public void getAttach(String guid)
	{
		Map<String, String> param = new HashMap<String,String>();
		param.put("strid", guid);
		MyTask<AttachDto> task = new MyTask<AttachDto>(context, AttachDto.class, handler, param, "GetFlow_AttachJsonResult");
		task.execute("GetFlow_AttachJson");
	}

	/**
	 * Needs mounted external storage, or it only shows a toast. It creates the attachment
	 * directory if needed and checks that the target path stays inside it. It then replaces any
	 * existing file, writes the decoded bytes, shows where the file went, and opens it.
	 */
	public void createFile(AttachDataDto attachDataDto)
	{
		int len = 0;
		File appDir;  
		File sdcard;
		FileOutputStream fos = null;
		byte[] buf = new byte[2048];
		String sdcardState = Environment.getExternalStorageState();
		if (sdcardState.equals(Environment.MEDIA_MOUNTED))
		{
			sdcard = Environment.getExternalStorageDirectory();
			appDir = new File(sdcard.getPath() + "/EducationOA/attachment");
			if (!appDir.exists()) {
				appDir.mkdirs();
			}
			File file = new File(appDir, attachDataDto.getFileName());
			try {
				// For a file name like "../a.doc" the canonical path falls outside appDir, so
				// nothing is written. For "a.doc" it stays inside and saving goes on.
				if (!isInsideDir(appDir, file))
				{
					return;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			// Deleting first means a second download of the same name overwrites the old copy.
			if (file.exists())
			{
				file.delete();
			}
			// attachment content arrives Base64-encoded
			ByteArrayInputStream is = new ByteArrayInputStream(Base64.decode(attachDataDto.getFiles()));
			try {
				file.createNewFile();
				fos = new FileOutputStream(file);
				// Copies the decoded bytes in 2048-byte chunks until read returns -1.
				while ((len = is.read(buf)) != -1)
				{	
					fos.write(buf, 0, len);
				}
				fos.flush();
				fos.close();
				Toast.makeText(context, "文件保存在"+appDir+"/"+file.getName(), Toast.LENGTH_SHORT).show();
				Utils.openFile(file, context);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(context, "文件保存失败!", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(context, "文件保存失败!", Toast.LENGTH_SHORT).show();
			} finally {
				Utils.close(fos);
			}
		} else {
			Toast.makeText(context, "找不到SD卡!", Toast.LENGTH_SHORT).show();
		}	
	}
	
	private static boolean isInsideDir(File dir, File file) throws IOException
	{
		// The trailing separator keeps a sibling directory whose name starts with the same text,
		// such as "attachment2", from passing the prefix check.
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}
	
	class AttachAdapter extends BaseAdapter
	{
		private Context context;
		private List<String> list;
		
		public AttachAdapter(Context context, List<String> list)
		{
			this.context = context;
			this.list = list;
		}
		
		class ViewHolder{
			public TextView attachName;
		};
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public String getItem(int position) {
			if (list != null) {
				return list.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * A null argument is ignored. Otherwise the list given to the constructor is cleared and
		 * refilled in place, and the view is then refreshed.
		 */
		public void changeData(List<String> list) {
			if (list == null) {
				return;
			}
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String item = list.get(position);
			ViewHolder holder = null;
			// A new row inflates the layout and keeps its TextView in a ViewHolder tag. A recycled
			// row takes the holder back from the tag and skips findViewById.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.attach_list_item, null);
				holder = new ViewHolder();
				holder.attachName = (TextView) convertView.findViewById(R.id.attach_name);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.attachName.setText(item);
			return convertView;
		}	
	}

}
