/*
 * POSTs a new complaint to the addComplaint path. The constructor stores the form values, and
 * buildParams turns them into a JSON body together with the signed-in account's guid and login id.
 * Nothing is read from the account until buildParams runs.
 */
package com.dradador.jl.module.clusereport.request;

import android.content.Context;
import android.text.TextUtils;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.module.profile.domain.AppUser;

import org.json.JSONObject;

/**
 * 发布举报请求
 */
public class PublishRequest extends AbsRequest {

    private String crTitle;
    private String crContent;
    /**
     * Sent as a plain number, with its meaning set by the caller.
     */
    int isAnonymous;
    private String cityPolice;
    private String cityFenju;
    private String contact;
    private String contactPhone;
    /**
     * Optional: it is sent only when it is non-empty.
     */
    private String guid;
    private String deptId, deptName;
    public PublishRequest(Context context, String guid, String crTitle,
                          String crContent, int isAnonymous, String contact,
                          String contactPhone, String deptId, String deptName, ResultHandler resultHandler) {
        super(context, "econsole/api/complaint/addComplaint", HTTP_POST);
        this.mHandler = resultHandler;
        this.guid = guid;
        this.crContent = crContent;
        this.crTitle = crTitle;
        this.isAnonymous = isAnonymous;
        this.contact = contact;
        this.contactPhone = contactPhone;
        this.deptId = deptId;
        this.deptName = deptName;
    }

    @Override
    public String buildParams() {
        JSONObject param = new JSONObject();
        try {
            AppUser appUser = AccountModule.getModule().getAccount();
            // A null or empty guid leaves the key out entirely instead of sending it blank.
            if (!TextUtils.isEmpty(guid)) {
                param.put("guid", guid);
            }
            // JSONObject.put drops a key whose value is null, so any null form field is left out
            // of the body.
            param.put("crTitle", crTitle);
            param.put("crContent", crContent);
            param.put("isAnonymous", isAnonymous);
            // pt is the same fixed value on every request.
            param.put("pt", "A");
            param.put("contact", contact);
            param.put("contactPhone", contactPhone);
            param.put("deptId", deptId);
            param.put("deptName", deptName);
            // A null account throws here. The catch logs it, and the body then holds only the keys
            // put before this line.
            param.put("userGuid", appUser.getGuid());
            param.put("userName", appUser.getLoginId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON text is returned even after an exception, so a partly filled body can still be
        // sent.
        return param.toString();
    }

}
