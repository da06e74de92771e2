/*
 * Holds bizUnitPath and samplingRate as plain Strings with getter and setter pairs; the rate is
 * text, so any numeric use requires parsing it first.
 */
package com.taldarel.monitor.network.entity;

public class TagPath {

        private String bizUnitPath;
        private String samplingRate;

        public String getBizUnitPath() {
                return bizUnitPath;
        }

        public void setBizUnitPath(String bizUnitPath) {
                this.bizUnitPath = bizUnitPath;
        }

        public String getSamplingRate() {
                return samplingRate;
        }

        public void setSamplingRate(String samplingRate) {
                this.samplingRate = samplingRate;
        }
}
