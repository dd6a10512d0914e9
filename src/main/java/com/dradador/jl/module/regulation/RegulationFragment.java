/*
 * Lists regulation cases in a ListView and opens a case's web page when it is tapped. onCreateView
 * binds views, wires an adapter over mList and starts the request. mhandler shows a loading dialog
 * while the request runs, replaces mList's contents with the parsed response, and refreshes the
 * adapter. onItemClick reads from the same mList, so positions match what the adapter shows.
 */
package com.dradador.jl.module.regulation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.BaseFragment;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.module.regulation.adapter.RegulationAdapter;
import com.dradador.jl.module.regulation.bean.Regulation;
import com.dradador.jl.module.regulation.request.GetRegulationRequest;
import com.dradador.jl.module.sys.ui.WebViewUI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RegulationFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @Bind(R.id.regulation_menus)
    ListView menus;
    private List<Regulation> mList;
    private RegulationAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.regulation_layout, null);
        ButterKnife.bind(this, mView);

        // The adapter keeps this list instance, so the handler must change it in place rather than
        // assign a new list, or the view would not see the data.
        mList = new ArrayList<>();
        mAdapter = new RegulationAdapter(getActivity(), mList);
        menus.setAdapter(mAdapter);
        menus.setOnItemClickListener(this);
        // A request is sent each time the view is created, so returning to the fragment reloads
        // the list.
        sendRequest();
        return mView;
    }

    private void sendRequest() {
        GetRegulationRequest request = new GetRegulationRequest(getActivity(), mhandler);
        request.start();
    }

    private ResultHandler mhandler = new ResultHandler() {
        @Override
        protected void onSuccess(String response) {
            super.onSuccess(response);

            try {
                // Parsing through JSONArray first makes a response that is not an array throw
                // JSONException and reach the failure toast; fastjson then maps each element to a
                // Regulation.
                JSONArray array = new JSONArray(response);
                List<Regulation> dataList = JSON.parseArray(array.toString(), Regulation.class);
                // Clearing before adding replaces the old entries instead of appending duplicates
                // on a reload.
                mList.clear();
                mList.addAll(dataList);
                mAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(),"加载失败",Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onFailure(String message) {
            super.onFailure(message);
            Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onFinish() {
            super.onFinish();
            DialogUtil.closeLoadDialog();
        }

        @Override
        protected void onStart() {
            super.onStart();
            DialogUtil.showLoadDialog(getActivity(), "请稍候...");
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Regulation item = mList.get(position);
        // Items whose URL is empty or the literal text "null" are ignored. Otherwise, with
        // expertnetUrl "a/b.html", the path passed to UrlUtil.http is "econsole/a/b.html", and the
        // case name becomes the page title.
        if (!TextUtils.isEmpty(item.expertnetUrl)&&!"null".equals(item.expertnetUrl)) {
            Intent intent = new Intent(getActivity(), WebViewUI.class);
            intent.putExtra("url",
                    UrlUtil.http(Config.HOST, Config.PORT, String.format("econsole/%s", item.expertnetUrl)));
            intent.putExtra("title", item.caseName);
            intent.putExtra("load", true);
            startActivity(intent);
        }
    }
}
