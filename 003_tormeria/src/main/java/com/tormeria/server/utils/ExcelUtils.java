/*
 * Builds an Excel workbook from rows whose class carries easypoi export annotations and streams it
 * to the HTTP response as a download.
 */
package com.tormeria.server.utils;

import cn.afterturn.easypoi.excel.ExcelExportUtil;
import cn.afterturn.easypoi.excel.entity.ExportParams;
import cn.afterturn.easypoi.excel.entity.enmus.ExcelType;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * Writes a list of annotated rows as an Excel download.
 */
public final class ExcelUtils {

    private ExcelUtils() {
    }

    public static void exportExcel(List<?> list, String title, String sheetName, Class<?> pojoClass, String fileName,
                                   boolean isCreateHeader, HttpServletResponse response) throws IOException {
        // HSSF produces the older binary .xls format, which matches the file name and content type
        // set below.
        ExportParams exportParams = new ExportParams(title, sheetName, ExcelType.HSSF);
        exportParams.setCreateHeadRows(isCreateHeader);
        Workbook workbook = ExcelExportUtil.exportExcel(exportParams, pojoClass, list);
        // Headers are set before the workbook is written, since once the body starts they can no
        // longer change.
        response.setContentType("application/vnd.ms-excel");
        // URL-encoding lets a non-ASCII file name pass in the header; URLEncoder turns spaces into
        // plus signs.
        response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName + ".xls", "UTF-8"));
        workbook.write(response.getOutputStream());
    }
}
