/*
 * Parses a response body through RespTransformer and hands back its data result only when the
 * status matches: 0 for transform, 1 for transform1. Any other status, an unparseable body, or a
 * matching status with no data result all yield null, so callers cannot tell these cases apart.
 */
package com.fenteria.android.worker.func.bodystringtransformer;

import android.util.Log;

import com.fenteria.android.worker.func.conn.BodyStringTransformer;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;

import java.util.Map;

/**
 * 业务请求的 查询类报文内容转换器。 用于转换此类业务请求的返回值，最终获得QueryResult对象。
 */
public class QueryResultTransformer implements
        BodyStringTransformer<QueryResult<Map<String, Object>>> {

    private static QueryResultTransformer instance;

    private QueryResultTransformer() {
    }

    /**
     * Creates and stores a new instance on every call, so nothing is shared between callers.
     */
    public static QueryResultTransformer getInstance() {
        instance = new QueryResultTransformer();
        return instance;
    }

    @Override
    public QueryResult<Map<String, Object>> transform(String bodyString) {
        QueryResult<Map<String, Object>> result = null;
        RespProtocol respProtocol = RespTransformer.getInstance().transform(
                bodyString);
        if (respProtocol != null && respProtocol.getStatus() == 0) {
        	Log.e("aaa", "dataresult" +respProtocol.getDataResult() );
            result = respProtocol.getDataResult();
        }
        return result;
    }
    
    @Override
    public QueryResult<Map<String, Object>> transform1(String bodyString) {
        QueryResult<Map<String, Object>> result = null;
        RespProtocol respProtocol = RespTransformer.getInstance().transform(
                bodyString);
        if (respProtocol != null && respProtocol.getStatus() == 1) {
        	Log.e("aaa", "dataresult" +respProtocol.getDataResult() );
            result = respProtocol.getDataResult();
        }
        return result;
    }

}
