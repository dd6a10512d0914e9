package com.dradador.jl.module.matters.ui;

import com.dradador.jl.base.AbsActionbarActivity;

/**
 * 邮政寄递服务页面（申报成功页面打开），标题见清单
 */
public class PostalServiceUI extends AbsActionbarActivity {
}
