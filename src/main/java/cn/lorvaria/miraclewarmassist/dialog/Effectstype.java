package cn.lorvaria.miraclewarmassist.dialog;

/**
 * 对话框动画效果类型。MainPage 只声明了一个该类型的字段，从未赋值，所以没有常量。
 */
public enum Effectstype {
}
