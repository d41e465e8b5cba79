/*
 * Mutable holder for one import list row, pairing a file or course name with a numeric status. It
 * has no logic, and status starts at 0.
 */
package com.obdera.frame.cwarepackage.importer;

/**
 * 导入列表中的一项：文件(课程)名和导入状态
 * 状态：0 导入中，1 成功，6 网络或授权失败，8 包中没有课程，10 空间不足，11 解压失败
 */
public class ImportItem {

    private String name;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
