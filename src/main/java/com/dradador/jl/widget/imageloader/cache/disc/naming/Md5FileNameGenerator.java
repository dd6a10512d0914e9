package com.dradador.jl.widget.imageloader.cache.disc.naming;

/**
 * 磁盘缓存文件名取URL的MD5（Universal-Image-Loader实现）
 */
public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}
