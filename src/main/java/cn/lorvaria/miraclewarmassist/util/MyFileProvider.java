package cn.lorvaria.miraclewarmassist.util;

import android.support.v4.content.FileProvider;

/*
用于适配7.0兼容性
 */
public class MyFileProvider extends FileProvider {
}
