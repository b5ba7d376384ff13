package com.meltavio.jingxi.android.view.datetimepicker.date;

/**
 * 日期选择对话框（目前只作字段类型使用）
 */
public class DatePickerDialog {
}
