/*
 * Pairs a header holding a boolean result with a body of whatever type T the caller picks, so one
 * class can carry replies of different shapes.
 */
package dortadex.tyfu.android.bean;

import java.io.Serializable;

@Deprecated
public class GenericResponse<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private GenericHeader header;
    private T body;
    
    public class GenericHeader implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Defaults to false until setResult is called.
         */
        private boolean result;
        
        public boolean isResult() {
            return result;
        }
        public void setResult(boolean result) {
            this.result = result;
        }
        
        
    }

    public GenericHeader getHeader() {
        return header;
    }

    public void setHeader(GenericHeader header) {
        this.header = header;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
    
}
