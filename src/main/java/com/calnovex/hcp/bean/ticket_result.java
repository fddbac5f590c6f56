/*
 * Holds the parsed list of trains between two stations on one day, wrapped in a status and message
 * pair. Each entry gives the train number, its type, the two end stations, start and end clock
 * times and the trip length. It then gives one seat count for each seat class. Every value stays a
 * String, even the seat counts, so callers format and compare them as text. RulesTest shows a
 * count rendered as a number or as one of two words.
 */
package com.calnovex.hcp.bean;

import java.util.List;

/** The train API's answer to /train/ticket: the trains between two stations on a day. */
public class ticket_result {

    private int status;
    private String msg;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * The train number, such as G1, Z5 or K101 in the tests. The stop-list screen is
             * opened for this number.
             */
            private String trainno;
            private String type;
            private String station;
            private String endstation;
            private String starttime;
            private String endtime;
            /**
             * Text, not minutes like line_result's stops. The tests expect G1 to show 5时48分
             * between 08:00 and 13:48, which is 5 h 48 min.
             */
            private String costtime;
            /**
             * One field per seat class, kept as the raw answer text. RulesTest expects each to
             * show with its class label, in black when seats remain and in grey when none do.
             */
            private String numsw;
            private String numyd;
            private String numed;
            private String numgr;
            private String numrw;
            private String numyw;
            private String numyz;
            private String numwz;

            public String getTrainno() {
                return trainno;
            }

            public String getType() {
                return type;
            }

            public String getStation() {
                return station;
            }

            public String getEndstation() {
                return endstation;
            }

            public String getStarttime() {
                return starttime;
            }

            public String getEndtime() {
                return endtime;
            }

            public String getCosttime() {
                return costtime;
            }

            public String getNumsw() {
                return numsw;
            }

            public String getNumyd() {
                return numyd;
            }

            public String getNumed() {
                return numed;
            }

            public String getNumgr() {
                return numgr;
            }

            public String getNumrw() {
                return numrw;
            }

            public String getNumyw() {
                return numyw;
            }

            public String getNumyz() {
                return numyz;
            }

            public String getNumwz() {
                return numwz;
            }
        }
    }
}
