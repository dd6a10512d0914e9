/*
 * Collects EditText checks in an ordered list and runs them in turn when validateForm is called,
 * stopping at the first field that fails. Each entry either matches the field's trimmed text
 * against a regular expression or, when a second field is attached and the pattern is
 * REGEX_EQUALS, compares the two trimmed texts. A failing check shows a toast built from one of
 * the entry's two string resource IDs and moves focus to the checked field, so the user sees one
 * problem at a time. Entries stay registered until clear is called.
 */
package com.dradador.jl.module.profile;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.dradador.jl.common.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单验证
 *
 *         提供动态添加表单需要验证的输入框元素，可设定验证规则，实现批量自动化的表单验证
 */
public class ValidateForm {
    /**
     * 正则验证手机
     */
    public static final String REGEX_MOBILE       = "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)";

    /**
     * 正则验证邮箱
     */
    public static final String REGEX_EMAIL        = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

    public static final String REGEX_USERNAME = "^[0-9a-zA-Z\\u4e00-\\u9fa5@.]{3,20}$";

    /**
     * 正则验证长度为3到20
     */
    public static final String REGEX_LENGTHBETWEEN3TO20 = "^.{3,20}";
    
    /**
     * A marker rather than a regular expression: an entry with a compare field runs the equality
     * check only when its pattern is exactly this string, and any other pattern makes that entry
     * fail without a toast.
     */
    public static final String REGEX_EQUALS = "equals";
    
    /**
     * Holds the checks in the order they were added, and validateForm walks it front to back.
     */
    private List<Element> form;


    public ValidateForm() {
        form = new ArrayList<Element>();
    }

    /**
     * 内容为空或者不为空并且匹配正则
     *
     * @param context  上下文
     * @param editView   验证的editText
     * @param compareView 用于比较的editText（为空时按正则验证）
     * @param pattern    正则表达式
     * @param emptyStringID    提示内容为空的资源ID
     * @param invalidateStringID 内容不为空但是不匹验证不过的资源ID
     * @return
     */
    private <T extends EditText> boolean validate(Context context, T editView, T compareView, String pattern, int emptyStringID, int invalidateStringID) {
        // Entries without a compare field take the regex path and those with one take the equality
        // path; a null field counts as a failure with no toast and no focus change.
        boolean result = false;
        if (editView == null) {
            return result;
        }
        if (compareView == null) {
            result = validateWithPattern(context, editView, pattern, emptyStringID, invalidateStringID);
        } else {
            result = validateEquals(context, editView, compareView, pattern, emptyStringID, invalidateStringID);
        }
        if (!result && editView != null) {
            editView.requestFocus();
        }
        return result;
    }

    /**
     * 内容为空或者不为空并且匹配正则
     *
     * @param context  上下文
     * @param editView   验证的editText
     * @param pattern    正则表达式
     * @param emptyStringID    提示内容为空的资源ID
     * @param invalidateStringID 内容不为空但是不匹验证不过的资源ID
     * @return
     */
    private <T extends EditText> boolean validateWithPattern(Context context,
                                      T            editView,
                                      String            pattern,
                                      int               emptyStringID,
                                      int               invalidateStringID) {
        boolean result = false;
        // Leading and trailing spaces are dropped first, so whitespace-only text counts as empty
        // and "  ab  " is checked as "ab", which fails the 3-to-20 length rule.
        String content = editView.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            result = false;
            UiUtil.toast(context, context.getString(emptyStringID));
        } else if (!TextUtils.isEmpty(pattern) && !content.matches(pattern)) {
            // A null or empty pattern skips this branch, so any non-blank text passes; matches
            // must cover the whole text, so "^.{3,20}" rejects a 21-character entry.
            result = false;
            UiUtil.toast(context, context.getString(invalidateStringID));
        } else {
            result = true;
        }
        return result;
    }
    
    /**
     * 内容为空或者不相同（相同条件：不为空）
     *
     * @param context  上下文
     * @param editView   验证的editText
     * @param compareView 用于比较的editText
     * @param pattern    正则表达式
     * @param emptyStringID    提示内容为空的资源ID
     * @param invalidateStringID 内容不为空但是不验证不过的资源ID
     * @return
     */
    private <T extends EditText> boolean validateEquals(Context context,
                                      T            editView,
                                      T            compareView,
                                      String            pattern,
                                      int               emptyStringID,
                                      int               invalidateStringID) {
        boolean result = false;
        if (!TextUtils.isEmpty(pattern) && pattern.equals(REGEX_EQUALS)) {
            // Both texts are trimmed, so "abc" and "abc " count as equal, while the comparison
            // stays case-sensitive.
            String firstcontent = editView.getText().toString().trim();
            String othercontent = compareView.getText().toString().trim();
            // Either side being empty gives the empty-text message rather than the mismatch one.
            if (TextUtils.isEmpty(firstcontent) || TextUtils.isEmpty(othercontent)) {
                result = false;
                UiUtil.toast(context, context.getString(emptyStringID));
            } else {
                if (!firstcontent.equals(othercontent)) {
                    result = false;
                    UiUtil.toast(context, context.getString(invalidateStringID));
                } else {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 添加验证的内容
     * @param context  上下文
     * @param editView            要检查的元素
     * @param pattern             正则表达式
     * @param emptyStringID       提示内容为空的资源ID
     * @param invalidateStringID  内容不为空但是不匹验证不过的资源ID
     */
    public <T extends EditText> void add(Context context, T editView, String pattern, int emptyStringID, int invalidateStringID) {
        form.add(new Element<T>(context, editView, pattern, emptyStringID, invalidateStringID));
    }
    
    public <T extends EditText> void add(Context context, T editView, T otherView, String pattern, int emptyStringID, int invalidateStringID) {
        // The Element constructor takes no compare field, so it is set afterwards; the pattern
        // passed here must be REGEX_EQUALS for this entry to pass.
        Element item = new Element<T>(context, editView, pattern, emptyStringID, invalidateStringID);
        item.compareView = otherView;
        form.add(item);
    }

    /** 
     * 判断整个表单是否通过验证
     * @return true 通过，false 没通过
     */
    public boolean validateForm() {
        // With no entries the loop never runs and the form validates as true.
        boolean result = true;
        for (Element item : form) {
            result =  validate(item.context, item.editView, item.compareView, item.pattern, item.emptyStringID, item.invalidateStringID);
            // Stopping here keeps later entries from showing their own toasts or taking focus from
            // the first failing field.
            if (!result) break;
        }
        return result;
    }
    
    /** 清空验证数据 */
    public void clear() {
        // Until add is called again, validateForm returns true.
        form.clear();
    }

    /**
     * 表单控件的元素
     *
     */
    private class Element<T extends EditText> {
        /** 上下文 */
        public Context context;
        /** 验证的控件 */
        public T editView;
        /** 用于比较的控件 */
        public T compareView;
        /** 验证的正则表达式（为空的时候不验证正则表达式） */
        public String pattern;
        /** 输入内容为空的提示语的资源ID */
        public int emptyStringID;
        /** 输入内容不为空但是不合法的提示语的资源ID */
        public int invalidateStringID;

        /**
         * The context supplies both the toast and the resource strings; compareView stays null
         * unless the six-argument add sets it.
         */
        public Element(Context context, T editView, String pattern, int emptyStringID, int invalidateStringID) {
            this.context = context;
            this.editView = editView;
            this.pattern = pattern;
            this.emptyStringID = emptyStringID;
            this.invalidateStringID = invalidateStringID;
        }
    }

}
