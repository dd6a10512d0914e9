/*
 * Binds consult questions from the AbsAdapter list into rows that show a title, the question, its
 * reply status, a lazily loaded answer and a satisfaction rating bar. Per-question state lives in
 * two maps keyed by Guid. loadHashMap moves from NOTLOAD to LOADING on a tap, and
 * AnswerResultHandler then sets RESPONSEED or NO_RESPINSE, or resets it to NOTLOAD in onFinish.
 * consultMatterMap holds the fetched answers that getView redraws from. Because rows are recycled,
 * each bind tags the answer view with its Guid, and the handler only touches views still carrying
 * that tag. The rating uses fields shared by all rows, which onCheckedChanged fills just before
 * CommitEvaluationRequest is built.
 */
package com.dradador.jl.module.matters.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.common.utils.ViewHolder;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.matters.bean.ConsultMatter;
import com.dradador.jl.module.matters.request.CommitEvaluationRequest;

import java.util.HashMap;

/**
 * Shows consult questions. The answer for a row is fetched only when its question area is tapped,
 * and each question's fetch state is kept in loadHashMap under its Guid. It also sends a satisfaction rating for
 * questions that have been answered.
 */
public class ConsultAdapter extends AbsAdapter<ConsultMatter> implements CompoundButton.OnCheckedChangeListener{

	/** 未加载 **/
	public static final int NOTLOAD = 0;
	/** 正在加载 **/
	public static final int LOADING = 1;
	/** 获取数据成功 **/
	public static final int RESPONSEED = 2;
	/** 未获取到回复 **/
	public static final int NO_RESPINSE = 3;
	
	/**
	 * Passed as the type argument of every rating request.
	 */
	private static final int TYPE = 1;
	/**
	 * Shared by all rows: onCheckedChanged overwrites these on any check, and the commit handler
	 * re-runs it for its own row's checked button right before sending, so the request carries
	 * that row's choice.
	 */
	private String evaluationGrade="";
	private String evaluationContent="";
	/**表示每一条answer的状态**/
	private HashMap<String, Integer> loadHashMap = new HashMap<>();
	/**
	 * Fetched answers keyed by question Guid. A key is present once a fetch succeeds, even if its
	 * value is null.
	 */
	private HashMap<String, ConsultMatter> consultMatterMap = new HashMap<>();
	
	public ConsultAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(final int pos, View itemView, ViewGroup parent) {
		final ConsultMatter item = mList.get(pos);
		final String guid = item.getGuid();
		// A recycled row is reused as it is, so every view below is reset or set again on each
		// bind.
		if(itemView == null)itemView = LayoutInflater.from(mContext).inflate(R.layout.consult_adapter_item, null);
		final TextView txt_question_content = ViewHolder.get(itemView, R.id.txt_question_content);
		final TextView txt_question_time = ViewHolder.get(itemView, R.id.txt_question_time);
		final TextView txt_title = ViewHolder.get(itemView, R.id.txt_title);
		
		final View view_loading = ViewHolder.get(itemView, R.id.view_loading);
		final View view_question = ViewHolder.get(itemView, R.id.view_question);
		final TextView txt_answer_content = ViewHolder.get(itemView, R.id.txt_answer_content);
		final TextView txt_answer_time = ViewHolder.get(itemView, R.id.txt_answer_time);
		final View view_answer = ViewHolder.get(itemView, R.id.view_answer);
		final TextView txt_no_response = ViewHolder.get(itemView,R.id.txt_no_response);
		
		final RadioGroup commitLayout = ViewHolder.get(itemView, R.id.commit_layout);
		final RadioButton satisfied = ViewHolder.get(itemView, R.id.satisfied);
		final RadioButton commonly = ViewHolder.get(itemView, R.id.commonly);
		final RadioButton unsatisfied = ViewHolder.get(itemView, R.id.unsatisfied);
		final TextView commitBtn = ViewHolder.get(itemView, R.id.commit_btn);
		final TextView hasResoult = ViewHolder.get(itemView, R.id.hasResoult);
		// Saves the label's original colors once per view, so a row recycled from an answered
		// question can restore them for the pending state.
		if (hasResoult.getTag() == null) hasResoult.setTag(hasResoult.getTextColors());
		final TextView hasComment = ViewHolder.get(itemView, R.id.hasComment);
		
		// Each bind starts from these defaults: rating bar shown with no choice and comment
		// hidden. The checks below hide the bar for questions already rated or not yet answered.
		// clearCheck keeps a recycled row from showing another question's choice.
		commitLayout.setVisibility(View.VISIBLE);
		commitLayout.clearCheck();
		hasResoult.setVisibility(View.VISIBLE);
		hasComment.setVisibility(View.GONE);
		if("1".equals(item.isComment)){
			hasComment.setVisibility(View.VISIBLE);
			hasComment.setText(item.commentStr);
			commitLayout.setVisibility(View.GONE);
		}
		if("0".equals(item.isReply)){
			hasResoult.setText("待答复");
			hasResoult.setTextColor((ColorStateList) hasResoult.getTag());
			commitLayout.setVisibility(View.GONE);
		}else{
			hasResoult.setText("已答复");
			hasResoult.setTextColor(mContext.getResources().getColor(R.color.app_store_install));
		}
		// This adapter is the listener, so checking a button in any row updates the shared grade
		// and content.
		satisfied.setOnCheckedChangeListener(this);
		commonly.setOnCheckedChangeListener(this);
		unsatisfied.setOnCheckedChangeListener(this);
		commitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no button checked, the user is asked to choose and nothing is sent.
				if (!satisfied.isChecked() && !commonly.isChecked() && !unsatisfied.isChecked()) {
					Toast.makeText(mContext, "请选择", Toast.LENGTH_SHORT).show();
					return;
				} else {
					// Picks the checked button in the order satisfied, commonly, unsatisfied and
					// feeds it through onCheckedChanged, which refreshes the shared grade and
					// content for this row. Example: with commonly checked, the grade becomes "1"
					// along with its text.
					onCheckedChanged(satisfied.isChecked() ? satisfied : commonly.isChecked() ? commonly : unsatisfied, true);
					// Copied so the success callback shows the text that was sent, even if another
					// row changes the shared field in the meantime.
					final String content = evaluationContent;
					CommitEvaluationRequest commitEvaluationRequest = new CommitEvaluationRequest(mContext, evaluationGrade,evaluationContent, SharePrefManager.getGuid(), SharePrefManager.getRealName(), TYPE, item.advisoryNo,
							new ResultHandler() {
								@Override
								protected void onSuccess(String message) {
									super.onSuccess(message);
									commitLayout.setVisibility(View.GONE);
									hasComment.setVisibility(View.VISIBLE);
									hasComment.setText(content);
									// Marks the item itself, so a later rebind hides the bar and
									// shows the comment without another request.
									item.isComment = "1";
									item.commentStr = content;
									Toast.makeText(mContext, "评价成功", Toast.LENGTH_SHORT).show();
								}

								@Override
								protected void onFailure(String message) {
									super.onFailure(message);
									Toast.makeText(mContext, "评价失败", Toast.LENGTH_SHORT).show();
								}

								@Override
								protected void onFinish() {  
									// Hides the spinner that was shown when the request started.
									view_loading.setVisibility(View.GONE);
									super.onFinish();
								}
							});
					commitEvaluationRequest.start();
					view_loading.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Clears text that a recycled row may still hold from another question.
		txt_question_content.setText("");
		txt_answer_content.setText("");
		txt_answer_time.setText("");
		txt_title.setText("");
		// The tag records which question this row now shows. AnswerResultHandler compares against
		// it to skip views that have since been rebound to another question.
		view_answer.setTag(guid);
		try {

			// answer提示处理
			view_answer.setVisibility(View.GONE);
			txt_no_response.setVisibility(View.GONE);
			
			// On the first bind a question is registered as NOTLOAD, so the tap check below always
			// finds a state.
			if (!loadHashMap.containsKey(guid)) {
				loadHashMap.put(guid, NOTLOAD);
				view_loading.setVisibility(View.GONE);
			} else if (loadHashMap.get(guid) == LOADING) {
				view_loading.setVisibility(View.VISIBLE);
			} else if (loadHashMap.get(guid) == NOTLOAD || loadHashMap.get(guid) == RESPONSEED || loadHashMap.get(guid) == NO_RESPINSE) {
				view_loading.setVisibility(View.GONE);
			}
			if(loadHashMap.containsKey(guid)&&loadHashMap.get(guid) == NO_RESPINSE){
				txt_no_response.setVisibility(View.VISIBLE);
			}
			// A stored answer overrides the loading and no-reply states. A null stored value still
			// opens the answer area, just with the text left cleared.
			if (consultMatterMap.containsKey(guid)) {
				view_loading.setVisibility(View.GONE);
				view_answer.setVisibility(View.VISIBLE);
				txt_no_response.setVisibility(View.GONE);
				if (consultMatterMap.get(guid) != null) {
					if (!TextUtils.isEmpty(consultMatterMap.get(guid).getContext())) {
						txt_answer_content
								.setText(consultMatterMap.get(guid).getContext().trim());
					}
					if (!TextUtils.isEmpty(consultMatterMap.get(guid).getCreateTime())) {
						txt_answer_time.setText(consultMatterMap.get(guid).getCreateTime().trim());
					}
				}
			}
			
			// Null content leaves the question text as cleared above.
			if (item.getContext() != null) txt_question_content.setText(item.getContext().toString().trim());
			txt_question_time.setText(item.getCreateTime());
			txt_title.setText(item.advisoryTop);
			view_question.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				
					// Only NOTLOAD starts a fetch; a running, answered or no-reply question
					// ignores the tap. Example: on the first tap of a new question the state goes
					// from NOTLOAD to LOADING and loadAnswer sends the request, and a second tap
					// meanwhile does nothing.
					if (loadHashMap.get(guid) != LOADING && loadHashMap.get(guid) != RESPONSEED&& loadHashMap.get(guid)!= NO_RESPINSE) {
						view_loading.setVisibility(View.VISIBLE);
						loadHashMap.put(guid, LOADING);
						loadAnswer(view_answer,txt_no_response,view_loading,txt_answer_content,txt_answer_time, guid,mContext);
					}
				}
			});

		} catch (Exception e) {
			// Any exception while binding is printed, and the row is returned with whatever was
			// set up to that point.
			e.printStackTrace();
		}
		
		return itemView;
	}
	
	private void loadAnswer(final View view_answer,final View txt_no_response,final View view_loading ,final TextView txt_answer_content,final TextView txt_answer_time,String guid,Context context) {
		// An empty Guid sends no request.
		if (TextUtils.isEmpty(guid)) {
			return ;
		}
		// The answer URL is the consult answer path on Config.HOST and Config.PORT, with the Guid
		// appended.
		String url = UrlUtil.http(Config.HOST, Config.PORT,
				"econsole/api/matters/consult/answer/") + guid;
		// The handler gets the views captured for this bind, plus the Guid to check them against.
		HttpReset.get(context, url, new AnswerResultHandler(guid,view_answer,txt_no_response,view_loading,txt_answer_content,txt_answer_time));
	}
	
	/**
	 * Updates the views captured when the request was made, while they still show that question. Results are also stored by question Guid,
	 * so a later rebind shows them.
	 */
	private class AnswerResultHandler extends ResultHandler {

		private String guid;
		private View view_answer;
		private View txt_no_response;
		private View view_loading;
		private TextView txt_answer_content;
		private TextView txt_answer_time;

		public AnswerResultHandler(String guid,View view_answer,View txt_no_response,View view_loading,TextView txt_answer_content,TextView txt_answer_time) {
			this.guid = guid;
			this.view_answer = view_answer;
			this.txt_no_response = txt_no_response;
			this.view_loading=view_loading;
			this.txt_answer_content=txt_answer_content;
			this.txt_answer_time=txt_answer_time;
		}

		@Override
		protected void onSuccess(String message) {
			// The state is recorded first, whether or not this row still shows the question, so
			// any later bind sees the answer as loaded.
			loadHashMap.put(guid, RESPONSEED);
			ConsultMatter result = JSON.parseObject(message,
					ConsultMatter.class);
			// False once the row has been recycled for another question; its views are then left
			// alone and only the maps are updated.
			boolean bound = guid.equals(view_answer.getTag());
			if (result!= null && bound) {
				if (!TextUtils.isEmpty(result.getContext())) {
					txt_answer_content.setText(result.getContext().trim());
				}
				if (!TextUtils.isEmpty(result.getCreateTime())) {
					txt_answer_time.setText(result.getCreateTime().trim());
				}
			}
			// Stored even when parsing gives null, so a rebind still opens the answer area for
			// this question.
			consultMatterMap.put(guid, result);
			if (bound) view_answer.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onFailure(String message) {
			super.onFailure(message);
			// NO_RESPINSE shows the no-reply text on every rebind and blocks further taps for this
			// question.
			loadHashMap.put(guid, NO_RESPINSE);
			if (guid.equals(view_answer.getTag())) txt_no_response.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected void onFinish() {
			// If neither success nor failure recorded a result, the question goes back to NOTLOAD
			// so the question can be tapped again.
			if(loadHashMap.get(guid)!= RESPONSEED && loadHashMap.get(guid) !=NO_RESPINSE){
				loadHashMap.put(guid, NOTLOAD);
			}
			// Hides the spinner only if the row still shows this question; otherwise the rebind
			// already set the spinner from the state map.
			if (guid.equals(view_answer.getTag())) view_loading.setVisibility(View.GONE);
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// Unchecked events, such as a radio button losing its check, are ignored; only the newly
		// checked button sets the grade.
		if (isChecked)
			switch (compoundButton.getId()) {
				case R.id.satisfied:
					evaluationGrade = "0";
					evaluationContent = "满意";
					break;
				case R.id.commonly:
					evaluationGrade = "1";
					evaluationContent = "基本满意";
					break;
				case R.id.unsatisfied:
					evaluationGrade = "2";
					evaluationContent = "不满意";
					break;
		}
	}
	
	
}
