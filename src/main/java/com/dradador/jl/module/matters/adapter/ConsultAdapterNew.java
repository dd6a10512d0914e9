package com.dradador.jl.module.matters.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.common.utils.ViewHolder;
import com.dradador.jl.module.matters.bean.ConsultMatter;

import java.util.HashMap;

/**
 * Consultation list in which tapping a question fetches its answer once. Each question's state
 * lives in loadHashMap under its Guid, and fetched answers are cached in consultMatterMap, so a
 * recycled row can be redrawn without a new request, and a new list shows no stale answers.
 */
public class ConsultAdapterNew extends AbsAdapter<ConsultMatter> {

    // answer loading state per question Guid (NOTLOAD / LOADING / RESPONSEED / NO_RESPINSE)
    private HashMap<String, Integer> loadHashMap = new HashMap<String, Integer>();
    /**
     * A key with a null value still counts as answered: getView then shows the (empty) answer
     * block and hides the no-response text.
     */
    private HashMap<String, ConsultMatter> consultMatterMap = new HashMap<String,ConsultMatter>();
    public static final int NOTLOAD = 0;
    public static final int LOADING = 1;
    public static final int RESPONSEED = 2;
    public static final int NO_RESPINSE = 3;

    public ConsultAdapterNew(Context context) {
        super(context);
    }

    /**
     * Writes into the row views captured when the question was tapped, while they still show
     * that question, and records the outcome under that question's Guid.
     */
    private class AnswerResultHandler extends ResultHandler {

        private String guid;
        private TextView txt_answer_time;
        private TextView txt_answer_content;
        private View view_answer;
        private View view_loading;
        private View txt_no_response;

        public AnswerResultHandler(String guid, View view_answer, View txt_no_response, View view_loading, TextView txt_answer_content, TextView txt_answer_time) {
            this.guid = guid;
            this.view_answer = view_answer;
            this.txt_no_response = txt_no_response;
            this.view_loading = view_loading;
            this.txt_answer_content = txt_answer_content;
            this.txt_answer_time = txt_answer_time;
        }

        @Override
        protected void onSuccess(String response) {
            // RESPONSEED is set first so onFinish leaves it alone. A response that parses to null
            // is still cached below, so the row shows an empty answer and is never fetched again.
            loadHashMap.put(guid, RESPONSEED);
            ConsultMatter consultMatter = JSON.parseObject(response,ConsultMatter.class);
            consultMatterMap.put(guid,consultMatter);
            if(!guid.equals(view_answer.getTag())){
                return;
            }
            if(consultMatter!=null){
                if(!TextUtils.isEmpty(consultMatter.getContext())){
                    txt_answer_content.setText(consultMatter.getContext().trim());
                }
                if(!TextUtils.isEmpty(consultMatter.getCreateTime())){
                    txt_answer_time.setText(consultMatter.getCreateTime().trim());
                }
            }
            view_answer.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onFailure(String msg) {
            super.onFailure(msg);
            // NO_RESPINSE is final as well: the click handler ignores it, so a failed answer is
            // not retried.
            loadHashMap.put(guid, NO_RESPINSE);
            if(!guid.equals(view_answer.getTag())){
                return;
            }
            txt_no_response.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onFinish() {
            // Only if neither callback recorded a final state does the row go back to NOTLOAD,
            // which lets a later tap retry. The question always has an entry here because the
            // click set LOADING.
            if(loadHashMap.get(guid)!= RESPONSEED&&loadHashMap.get(guid)!= NO_RESPINSE){
                loadHashMap.put(guid, NOTLOAD);
            }
            if(!guid.equals(view_answer.getTag())){
                return;
            }
            view_loading.setVisibility(View.GONE);
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ConsultMatter consultMatter = (ConsultMatter) mList.get(position);
        final String guid = consultMatter.getGuid();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.consult_adapter_item, null);
        }

        final TextView txt_question_content = ViewHolder.get(convertView, R.id.txt_question_content);
        TextView txt_question_time = ViewHolder.get(convertView, R.id.txt_question_time);
        TextView txt_title = ViewHolder.get(convertView, R.id.txt_title);
        final View view_loading = ViewHolder.get(convertView, R.id.view_loading);

        final View view_question = ViewHolder.get(convertView, R.id.view_question);
        final TextView txt_answer_content = ViewHolder.get(convertView, R.id.txt_answer_content);
        final TextView txt_answer_time = ViewHolder.get(convertView, R.id.txt_answer_time);
        final View view_answer = ViewHolder.get(convertView, R.id.view_answer);

        final TextView txt_no_response = ViewHolder.get(convertView, R.id.txt_no_response);

        // The row may be recycled, so old question text, answer content, answer time and title are
        // cleared before binding.
        txt_question_content.setText("");
        txt_answer_content.setText("");
        txt_answer_time.setText("");
        txt_title.setText("");
        view_answer.setTag(guid);
        try {
            // Answer and no-response views start hidden and are shown again below from the stored
            // state.
            view_answer.setVisibility(View.GONE);
            txt_no_response.setVisibility(View.GONE);

            // Records NOTLOAD on first display, so the click handler's get() never unboxes a
            // missing value.
            if(!loadHashMap.containsKey(guid)){
                loadHashMap.put(guid, NOTLOAD);
                view_loading.setVisibility(View.GONE);
            }
            else if(loadHashMap.get(guid) == LOADING){
                view_loading.setVisibility(View.VISIBLE);
            }
            else if(loadHashMap.get(guid)== NOTLOAD||loadHashMap.get(guid)== RESPONSEED||loadHashMap.get(guid)== NO_RESPINSE){
                view_loading.setVisibility(View.GONE);
            }

            if(loadHashMap.containsKey(guid)&&loadHashMap.get(guid)== NO_RESPINSE){
                txt_no_response.setVisibility(View.VISIBLE);
            }

            // A cached answer overrides the state-based visibility set above.
            if(consultMatterMap.containsKey(guid)){
                view_loading.setVisibility(View.GONE);
                view_answer.setVisibility(View.VISIBLE);
                txt_no_response.setVisibility(View.GONE);
                if(consultMatterMap.get(guid)!=null){
                    if(!TextUtils.isEmpty(consultMatterMap.get(guid).getContext())){
                        txt_answer_content.setText(consultMatterMap.get(guid).getContext().trim());
                    }
                    if(!TextUtils.isEmpty(consultMatterMap.get(guid).getCreateTime())){
                        txt_answer_time.setText(consultMatterMap.get(guid).getCreateTime().trim());
                    }
                }
            }

            // Any exception while binding is only logged. The
            // row is returned as far as it got.
            txt_question_content.setText(TextUtils.isEmpty(consultMatter.getContext()) ? "" : consultMatter.getContext().toString().trim());
            txt_question_time.setText(consultMatter.getCreateTime());
            txt_title.setText(consultMatter.advisoryTop);

            view_question.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only a NOTLOAD row starts a request, so each question is fetched at most
                    // once unless onFinish resets it.
                    if (loadHashMap.get(guid) == LOADING || loadHashMap.get(guid) == RESPONSEED || loadHashMap.get(guid) == NO_RESPINSE){
                        return;
                    }
                    view_loading.setVisibility(View.VISIBLE);
                    loadHashMap.put(guid, LOADING);
                    loadAnswer(view_answer,txt_no_response,view_loading, txt_answer_content, txt_answer_time, guid,mContext);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private void loadAnswer(View view_answer,View txt_no_response,View view_loading,TextView txt_answer_content,TextView txt_answer_time,String guid,Context mContext){
        // An empty guid sends nothing. The row stays LOADING with the spinner shown, and later
        // taps are ignored.
        if(TextUtils.isEmpty(guid))return;
        // The guid is appended directly after the trailing slash of the path.
        String url  = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/matters/consult/answer/")+guid;
        HttpReset.get(mContext,url, new AnswerResultHandler(guid, view_answer, txt_no_response, view_loading, txt_answer_content, txt_answer_time));
    }
}
