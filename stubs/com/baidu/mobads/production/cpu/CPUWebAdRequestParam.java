/* Stand-in for the Baidu Mobads SDK's CPUWebAdRequestParam (news channel request options): holds nothing. */
package com.baidu.mobads.production.cpu;

public class CPUWebAdRequestParam {

    public static class Builder {
        public CPUWebAdRequestParam build() {
            return new CPUWebAdRequestParam();
        }
    }
}
