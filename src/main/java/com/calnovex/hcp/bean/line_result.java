/*
 * Holds the parsed stop list of one train, wrapped in a status and message pair. Each list entry
 * is one stop, in running order: its number, station name, arrival and departure clock times as
 * text, and whole minutes stopped and since the first station. In the tests, stop 3 arrives 10:15,
 * leaves 10:18 and waits 3 minutes.
 */
package com.calnovex.hcp.bean;

import java.util.List;

/** The train API's answer to /train/line: the stops of one train. */
public class line_result {

    /**
     * Status and message come with every answer, including one that lists no stops.
     */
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
            private int sequenceno;
            private String station;
            private String arrivaltime;
            private String departuretime;
            /**
             * Whole minutes, shown with a minute suffix; the third stop in the tests shows 3.
             */
            private int stoptime;
            /** Whole minutes from the first station. */
            private int costtime;

            public int getSequenceno() {
                return sequenceno;
            }

            public String getStation() {
                return station;
            }

            public String getArrivaltime() {
                return arrivaltime;
            }

            public String getDeparturetime() {
                return departuretime;
            }

            public int getStoptime() {
                return stoptime;
            }

            /**
             * Raw minutes with no split into hours here. The tests expect 60 to show as 60分 and
             * 135 as 2时15分 (2 × 60 + 15), so a split happens only above one hour.
             */
            public int getCosttime() {
                return costtime;
            }
        }
    }
}
