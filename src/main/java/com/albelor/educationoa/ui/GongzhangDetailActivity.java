/*
 * Shows one record's details, fetched by the guid passed in the starting intent, and saves and
 * opens its attachments. onCreate binds the views, reads the guid, then getDetail sends a request
 * whose reply reaches detailHandler. detailHandler fills the text views, keeps a date prefix for
 * the process screen and builds the attachment list. Tapping an attachment calls getAttach with
 * its id; the reply reaches handler, which passes the first data entry to createFile to decode it
 * into a file under external storage and open it. The process button forwards guid, applicant name
 * and that date to GongzhangProcessActivity.
 */
package com.albelor.educationoa.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.albelor.educationoa.dto.ApplyDetailTableDto;
import com.albelor.educationoa.dto.AttachDataDto;
import com.albelor.educationoa.dto.AttachDto;
import com.albelor.educationoa.dto.GongwenAttachListDto;
import com.albelor.educationoa.dto.GongzhangDetailDto;
import com.albelor.educationoa.dto.VacationDetailStatusDto;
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

public class GongzhangDetailActivity extends Activity {

	private Context context;

	private ImageView backBtn;
	private TextView process;
	private TextView name;
	private TextView deptName;
	private TextView dutyName;
	private TextView vacationType;
	private TextView startTime;
	private TextView endTime;
	private TextView days;
	private TextView reason;
	private TextView spStatus;
	private TextView remark;
	private MyListView attachListview;

	/**
	 * Holds the attachment DTOs from the last detail reply; list rows map straight to this list
	 * because the adapter's names are built from it in the same order.
	 */
	private List<GongwenAttachListDto> attachList = new ArrayList<GongwenAttachListDto>();

	/**
	 * Set from the intent extra in onCreate before getDetail runs, so the detail request and the
	 * process screen use the same id.
	 */
	private String guid = "";

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == backBtn) {
				finish();
			} else if (v == process) {
				Intent intent = new Intent(context,
						GongzhangProcessActivity.class);
				// timeStr is still empty here if the detail reply has not arrived yet or carried
				// no create date.
				intent.putExtra("guid", guid);
				intent.putExtra("ApplyUser", name.getText().toString());
				intent.putExtra("timeStr", timeStr);
				startActivity(intent);
			}

		}
	};

	/**
	 * First ten characters of the record's create date, filled in by detailHandler.
	 */
	private String timeStr="";

	private Handler detailHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Receives the reply to the request sent in getDetail; the message object is cast to
			// the detail DTO, so this handler is only paired with that request.
			GongzhangDetailDto dto = (GongzhangDetailDto) msg.obj;

			if (dto.getSuccess().equals("1")) {

				// Only the first status entry and its first table row are read, so both lists must
				// be non-empty whenever success is "1".
				VacationDetailStatusDto sDto = dto.getStatus().get(0);
				ApplyDetailTableDto tDto = sDto.getTable().get(0);

				name.setText(tDto.getUserName());
				deptName.setText(tDto.getDeptName());
				dutyName.setText(tDto.getDutyName());
				vacationType.setText("示范机构信息科");
				startTime.setText(tDto.getStartDate());
				endTime.setText(tDto.getEndDate());
				reason.setText(tDto.getTitle());
				remark.setText(tDto.getMemo());

				// substring(0, 10) needs a create date of at least ten characters; a shorter
				// non-empty value would throw.
				if (tDto.getCreateDate() != null
						&& !tDto.getCreateDate().equals(""))
					timeStr = tDto.getCreateDate().substring(0, 10);

				// Status codes other than 0, 1, 2 and 9 leave the status view unchanged.
				if (tDto.getStatus().equals("0")) {
					spStatus.setText("已退回");
				} else if (tDto.getStatus().equals("1")) {
					spStatus.setText("审批中");
				} else if (tDto.getStatus().equals("2")) {
					spStatus.setText("审批同意");
				} else if (tDto.getStatus().equals("9")) {
					spStatus.setText("审批拒绝");
				}

				// The field is replaced before the adapter is set, so item clicks look up ids in
				// the same list whose names are shown.
				attachList = dto.getAttachList();
				attachListview.setAdapter(new AttachAdapter(context,
						getAttachList(attachList)));
			} else {

				Toast.makeText(context, "获取流程失败", Toast.LENGTH_SHORT).show();
			}

		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reply to getAttach: only the first entry of getCurAppUser is saved, and an empty
			// list does nothing; on failure the reply's status text is shown.
			AttachDto dto = (AttachDto) msg.obj;

			if (dto.getSuccess().equals("1")) {

				if (dto.getCurAppUser().size() > 0) {
					AttachDataDto data = dto.getCurAppUser().get(0);
					createFile(data);
				}

			} else {
				Toast.makeText(context, dto.getStatus(), Toast.LENGTH_SHORT)
						.show();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongzhang_detail_activity);

		init();

		// Must be read before getDetail, which sends it as curFileGuid.
		guid = getIntent().getStringExtra("guid");

		getDetail();
	}

	private void init() {

		context = this;

		backBtn = (ImageView) findViewById(R.id.back_btn);
		process = (TextView) findViewById(R.id.process);

		name = (TextView) findViewById(R.id.name);
		deptName = (TextView) findViewById(R.id.deptname);
		dutyName = (TextView) findViewById(R.id.dutyname);
		vacationType = (TextView) findViewById(R.id.vacation_type);
		startTime = (TextView) findViewById(R.id.start_time);
		endTime = (TextView) findViewById(R.id.end_time);
		days = (TextView) findViewById(R.id.days);
		reason = (TextView) findViewById(R.id.reason);
		spStatus = (TextView) findViewById(R.id.sp_status);
		remark = (TextView) findViewById(R.id.remark);
		attachListview = (MyListView) findViewById(R.id.attachList);
		attachListview.setFocusable(false);

		backBtn.setOnClickListener(click);
		process.setOnClickListener(click);

		attachListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position indexes attachList directly, matching the adapter rows built by
				// getAttachList.
				getAttach(attachList.get(position).getAttachId());
			}
		});

	}

	/**
	 * Maps each DTO to its attach name in order, so index i here is index i of the input; an empty
	 * input gives an empty list.
	 */
	public List<String> getAttachList(List<GongwenAttachListDto> list) {
		List<String> attachList = new ArrayList<String>();

		for (GongwenAttachListDto dto : list) {
			attachList.add(dto.getAttachName());
		}
		return attachList;
	}

	public void getAttach(String id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("strid", id);
		// The handler passed here is the one that casts the reply to AttachDto.
		new MyTask<AttachDto>(context, AttachDto.class, handler, map,
				"GetGZ_AttachJsonResult")
				.execute(new String[] { "GetGZ_AttachJson" });
	}

	/**
	 * Writes only when external storage is mounted, creating the attachment folder on first use. A
	 * name that resolves outside that folder returns with no file and no message. An existing file
	 * with the same name is deleted first, so a repeat download replaces it. On an I/O failure the
	 * partial file is deleted and a failure toast shown; on success the path is shown and the file
	 * opened through Utils.openFile.
	 */
	public void createFile(AttachDataDto data) {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File path = new File(Environment.getExternalStorageDirectory()
                    .getPath() + "/EducationOA/attachment");
			if (!path.exists()) {
				path.mkdirs();
			}
			File file = new File(path, data.getFileName());
			if (!isInsideFolder(path, file)) {
				return;
			}
			if (file.exists()) {
				file.delete();
			}

			// 处理过程就是将输入流循环写入到输出流
			ByteArrayInputStream input = new ByteArrayInputStream(
					Base64.decode(data.getFiles()));
			
			FileOutputStream output = null;
			try {
				file.createNewFile();
				output = new FileOutputStream(file);
				// The whole attachment is already decoded into memory; this only copies it to the
				// file in 2048-byte chunks until read returns -1.
				byte buffer[] = new byte[2048];
				int size = 0;

				while ((size = input.read(buffer)) != -1) {
					output.write(buffer, 0, size);
				}
				output.flush();
				output.close();
				Toast.makeText(context, "文件保存在" + path+"/"+file.getName(),
						Toast.LENGTH_SHORT).show();
				Utils.openFile(file,context);
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				file.delete();
				Toast.makeText(context, "文件保存失败", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
				Toast.makeText(context, "文件保存失败", Toast.LENGTH_SHORT).show();
			} finally {
				Utils.close(output);
			}
		}else {
			Toast.makeText(context, "找不到SD卡!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Compares canonical paths, so ".." segments and links are resolved before the check. The
	 * separator appended to the folder path keeps a sibling such as attachment2 from passing the
	 * prefix test and also rejects the folder itself. Any IOException while resolving counts as
	 * outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	public void getDetail() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("curFileGuid", guid);
		new MyTask<GongzhangDetailDto>(context, GongzhangDetailDto.class,
				detailHandler, map, "GetGZInfoListResult")
				.execute(new String[] { "GetGZInfoList" });
	}

	/**
	 * Shows one name per row; changeData refills the list it was given in place rather than
	 * swapping in a new list.
	 */
	class AttachAdapter extends BaseAdapter {

		private Context context;

		private List<String> list;

		public AttachAdapter(Context context, List<String> list) {
			super();
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public String getItem(int position) {
			String attach = null;
			if (list != null) {
				attach = list.get(position);
			}
			return attach;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void changeData(List<String> attachList) {
			if (attachList == null) {
				return;
			}
			list.clear();
			list.addAll(attachList);
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			String item = list.get(position);

			ViewHolder holder = null;
			// A row is inflated only when no recycled view is passed; the name view is cached in a
			// ViewHolder tag so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.attach_list_item, null);

				holder = new ViewHolder();
				holder.attachName = (TextView) convertView
						.findViewById(R.id.attach_name);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			holder.attachName.setText(item);

			return convertView;
		}

		class ViewHolder {
			public TextView attachName;
		}

	}

}
