/*
 * Names two hash algorithms; toString returns each constant's algorithm string, such as "MD5".
 */
package com.privevia.assemble.security;

public enum HashType {
        MD5("MD5"),
        SHA1("SHA1");

        public String algorithm;

        HashType(String algorithm) {
            this.algorithm = algorithm;
        }

        @Override
        public String toString() {
            return algorithm;
        }
    }
