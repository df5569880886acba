/*
 * Declares callbacks for running a query and for reporting success and results, both keyed by an
 * integer query id.
 */
package com.renbetix.stewarduser.interfaces;

public interface Qry {
    public void showSuggestMsg();//显示不适合进行该项操作的提示信息

    public void isSucceed(int qryId,boolean isSucceed);

    public void doQuery();//执行查询

    public void showResult(int qryId,Object result);//显示当操作完整时的处理结果
}
